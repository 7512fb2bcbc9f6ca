package com.dalvibex.papayastore;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dalvibex.papayastore.model.ApiResponse;
import com.dalvibex.papayastore.model.App;
import com.dalvibex.papayastore.model.DownloadRequest;
import com.dalvibex.papayastore.model.DownloadResponse;
import com.dalvibex.papayastore.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UpdateCheckerWorker extends Worker {

    public UpdateCheckerWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            List<App> updates = findUpdates();
            saveResults(updates);
            if (!updates.isEmpty()) {
                UpdateNotificationHelper.showUpdateNotification(getApplicationContext(), updates);
                autoDownloadUpdates(updates);
            }
            return Result.success();
        } catch (Exception e) {
            return Result.retry();
        }
    }

    private List<App> findUpdates() throws Exception {
        List<App> updates = new ArrayList<>();
        PackageManager pm = getApplicationContext().getPackageManager();

        int page = 1;
        int totalPages = 1;
        while (page <= totalPages) {
            Response<ApiResponse<List<App>>> response =
                RetrofitClient.getApiService()
                    .getApps(page, 50)
                    .execute();
            if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) throw new Exception("page " + page);

            ApiResponse<List<App>> body = response.body();
            totalPages = body.getPages();

            for (App app : body.getData()) {
                if (app.getPackageName() == null || app.getPackageName().isEmpty()) continue;
                try {
                    PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
                    if (app.getVersionCode() > info.versionCode) {
                        updates.add(app);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                    // App not installed, skip
                }
            }
            page++;
        }
        return updates;
    }

    public static final String PREFS_NAME = "papaya_updates";
    public static final String KEY_UPDATE_IDS = "update_ids";
    public static final String KEY_UPDATE_COUNT = "update_count";

    private void autoDownloadUpdates(List<App> updates) {
        DownloadManager dm = (DownloadManager)
                getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        SharedPreferences autoDL = getApplicationContext()
                .getSharedPreferences("papaya_auto_dl", Context.MODE_PRIVATE);
        String arch = getDeviceArch();

        // Crear canal de notificación para instalación automática
        AutoInstallReceiver.createChannel(getApplicationContext());

        for (App app : updates) {
            try {
                Response<ApiResponse<DownloadResponse>> resp =
                    RetrofitClient.getApiService()
                        .registerDownload(app.getId(), new DownloadRequest(arch))
                        .execute();

                if (!resp.isSuccessful() || resp.body() == null
                        || !resp.body().isSuccess()
                        || resp.body().getData() == null) continue;

                String apkUrl = resp.body().getData().getApkUrl();
                if (apkUrl == null || apkUrl.isEmpty()) continue;

                String filename = toFileName(app.getPackageName() + "_" + app.getVersion() + "_auto.apk");
                DownloadManager.Request dlReq = new DownloadManager.Request(Uri.parse(apkUrl))
                        .setTitle("Actualizando " + app.getName())
                        .setDescription("Descarga lista para instalar")
                        .setNotificationVisibility(
                                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalFilesDir(getApplicationContext(),
                                Environment.DIRECTORY_DOWNLOADS, filename)
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(false);

                long downloadId = dm.enqueue(dlReq);
                // Guardar nombre y paquete separados por |
                autoDL.edit().putString("dl_" + downloadId,
                    app.getName() + "|" + app.getPackageName()).apply();
            } catch (Exception ignored) {}
        }
    }

    private String getDeviceArch() {
        // Siempre universal
        return "universal";
    }

    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace('\u0000', '_');
    }

    private void saveResults(List<App> updates) {
        StringBuilder ids = new StringBuilder("[");
        for (int i = 0; i < updates.size(); i++) {
            if (i > 0) ids.append(",");
            ids.append(updates.get(i).getId());
        }
        ids.append("]");

        SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit()
            .putString(KEY_UPDATE_IDS, ids.toString())
            .putInt(KEY_UPDATE_COUNT, updates.size())
            .apply();
    }
}
