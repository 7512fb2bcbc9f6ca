/*
 * Holds one app listing that Gson fills from JSON, with each field bound to the snake_case key
 * named in its @SerializedName. It offers getters plus two helpers that turn the raw size and
 * download count into short display strings.
 */
package com.dalvibex.papayastore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class App {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("developer")
    private String developer;

    @SerializedName("description")
    private String description;

    @SerializedName("short_description")
    private String shortDescription;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("apk_url")
    private String apkUrl;

    @SerializedName("version")
    private String version;

    @SerializedName("version_code")
    private int versionCode;

    /**
     * Read as a byte count by getFormattedSize. Zero or a negative value is shown as a dash.
     */
    @SerializedName("size")
    private long size;

    @SerializedName("rating")
    private float rating;

    @SerializedName("downloads")
    private int downloads;

    @SerializedName("category")
    private String category;

    @SerializedName("screenshots")
    private List<String> screenshots;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("featured")
    private boolean featured;

    @SerializedName("architectures")
    private List<String> architectures;

    // Getters
    public int getId() { return id; }
    public String getName() { return name; }
    public String getPackageName() { return packageName; }
    public String getDeveloper() { return developer; }
    public String getDescription() { return description; }
    public String getShortDescription() { return shortDescription; }
    public String getIconUrl() { return iconUrl; }
    public String getApkUrl() { return apkUrl; }
    public String getVersion() { return version; }
    public int getVersionCode() { return versionCode; }
    public long getSize() { return size; }
    public float getRating() { return rating; }
    public int getDownloads() { return downloads; }
    public String getCategory() { return category; }
    public List<String> getScreenshots() { return screenshots; }
    public String getUpdatedAt() { return updatedAt; }
    public boolean isFeatured() { return featured; }
    public List<String> getArchitectures() { return architectures; }

    /**
     * Sizes of 1,048,576 and up print with one decimal, so 5,767,168 gives "5.5 MB". Smaller sizes
     * use integer division, so 1,500 gives "1 KB" and anything under 1,024 gives "0 KB". The
     * decimal separator follows the default locale.
     */
    public String getFormattedSize() {
        if (size <= 0) return "—";
        if (size >= 1024 * 1024) {
            return String.format("%.1f MB", size / (1024.0 * 1024.0));
        }
        return String.format("%d KB", size / 1024);
    }

    /**
     * Thresholds are checked from the largest down. For example, 1,234,567 gives "1.2M", 1,500
     * gives "1.5K" and 999 prints unchanged.
     */
    public String getFormattedDownloads() {
        if (downloads >= 1_000_000) {
            return String.format("%.1fM", downloads / 1_000_000.0);
        }
        if (downloads >= 1_000) {
            return String.format("%.1fK", downloads / 1_000.0);
        }
        return String.valueOf(downloads);
    }
}
