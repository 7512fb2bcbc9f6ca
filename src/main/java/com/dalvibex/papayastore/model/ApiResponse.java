/*
 * Gson fills these fields by reflection from the keys named in @SerializedName. Missing keys keep
 * the Java defaults: success false, data null and pages 0, so an envelope without "success" counts
 * as a failure in MainActivity.callback.
 */
package com.dalvibex.papayastore.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope of every API answer: {"success": bool, "data": T, "pages": int}.
 */
public class ApiResponse<T> {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private T data;

    @SerializedName("pages")
    private int pages;

    public boolean isSuccess() { return success; }
    public T getData() { return data; }
    public int getPages() { return pages; }
}
