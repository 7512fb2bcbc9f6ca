/*
 * Gson body for registering a download, with one immutable "arch" field set at construction.
 */
package com.dalvibex.papayastore.model;

import com.google.gson.annotations.SerializedName;

public class DownloadRequest {

    @SerializedName("arch")
    private final String arch;

    public DownloadRequest(String arch) {
        this.arch = arch;
    }

    public String getArch() { return arch; }
}
