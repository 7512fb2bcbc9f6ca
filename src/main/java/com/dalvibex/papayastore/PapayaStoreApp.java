/*
 * Because the Application implements Configuration.Provider, WorkManager.getInstance builds
 * WorkManager lazily on first use from the default Configuration returned here.
 */
package com.dalvibex.papayastore;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * Lets WorkManager start on demand, with its default configuration, where no startup provider
 * initialises it.
 */
public class PapayaStoreApp extends Application implements Configuration.Provider {

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
