/*
 * Gson model of one category; keys missing from the JSON leave null strings and an appCount of 0.
 * In the shown code the name is used both as the title of the category's app list and as the query
 * value for its apps.
 */
package com.dalvibex.papayastore.model;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    @SerializedName("color")
    private String color;

    @SerializedName("app_count")
    private int appCount;

    public String getName() { return name; }
    public String getIcon() { return icon; }
    public String getColor() { return color; }
    public int getAppCount() { return appCount; }
}
