/*
 * Gson-mapped result of registering a download, carrying the APK URL, architecture, size in bytes
 * and download count that the server returns.
 */
package com.dalvibex.papayastore.model;

import com.google.gson.annotations.SerializedName;

public class DownloadResponse {

    @SerializedName("apk_url")
    private String apkUrl;

    @SerializedName("arch")
    private String arch;

    @SerializedName("size_bytes")
    private long sizeBytes;

    @SerializedName("downloads")
    private int downloads;

    public String getApkUrl() { return apkUrl; }
    public String getArch() { return arch; }
    public long getSizeBytes() { return sizeBytes; }
    public int getDownloads() { return downloads; }
}
