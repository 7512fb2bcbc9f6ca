/*
 * Shows one catalog app, fetched by the id carried in the launching intent, and lets the user
 * download its APK. onCreate wires a horizontal screenshot list and then asks the API for the app.
 * showApp fills the views and arms the download button. A tap first registers the download with
 * the API. enqueueApk then hands the returned URL to the system DownloadManager and stores the
 * download id in the papaya_auto_dl preferences, where AutoInstallReceiver looks it up when the
 * download completes. The screenshot adapter is set up before the request, so showApp always finds
 * it ready.
 */
package com.dalvibex.papayastore;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvibex.papayastore.adapter.ScreenshotAdapter;
import com.dalvibex.papayastore.model.App;
import com.dalvibex.papayastore.model.DownloadRequest;
import com.dalvibex.papayastore.network.RetrofitClient;

/**
 * One app's details and screenshots, with a button that downloads its APK for install.
 */
public class AppDetailActivity extends Activity {

    /**
     * Intent extra holding the int app id; open writes it and onCreate reads it back, falling back
     * to -1 when the extra is absent.
     */
    public static final String EXTRA_APP_ID = "app_id";

    private ScreenshotAdapter screenshotAdapter;

    public static void open(Context context, App app) {
        context.startActivity(new Intent(context, AppDetailActivity.class)
                .putExtra(EXTRA_APP_ID, app.getId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        screenshotAdapter = new ScreenshotAdapter(this);
        RecyclerView rvScreenshots = findViewById(R.id.rv_screenshots);
        rvScreenshots.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvScreenshots.setAdapter(screenshotAdapter);

        // A missing extra sends -1 to the API as the id. Any failed call or refused envelope only
        // shows a toast and fills no views.
        RetrofitClient.getApiService().getAppById(getIntent().getIntExtra(EXTRA_APP_ID, -1))
                .enqueue(MainActivity.callback(this::showApp, () -> Toast.makeText(
                        this, R.string.error_loading, Toast.LENGTH_SHORT).show()));
    }

    private void showApp(App app) {
        Glide.with(this)
                .load(app.getIconUrl())
                .placeholder(R.drawable.ic_download)
                .error(R.drawable.ic_download)
                .into((ImageView) findViewById(R.id.iv_icon));
        setText(R.id.tv_name, app.getName());
        setText(R.id.tv_developer, app.getDeveloper());
        setText(R.id.tv_category, app.getCategory());
        // One decimal in the default locale, so a rating of 4.26 shows as "4.3", or "4,3" where
        // the decimal separator is a comma.
        setText(R.id.tv_rating, String.format("%.1f", app.getRating()));
        setText(R.id.tv_downloads, app.getFormattedDownloads());
        setText(R.id.tv_size, app.getFormattedSize());
        setText(R.id.tv_version, app.getVersion());
        setText(R.id.tv_updated, app.getUpdatedAt());
        setText(R.id.tv_description, app.getDescription());
        screenshotAdapter.setScreenshots(app.getScreenshots());

        Button btnDownload = findViewById(R.id.btn_download);
        // The button is disabled while the registration call runs, so repeated taps send one
        // request. Only the error path re-enables it; after success it stays disabled with the
        // downloading text.
        btnDownload.setOnClickListener(v -> {
            btnDownload.setEnabled(false);
            btnDownload.setText(R.string.downloading);
            // The answer's apk_url goes straight to enqueueApk; a failed or refused registration
            // restores the button and shows a toast.
            RetrofitClient.getApiService()
                    .registerDownload(app.getId(), new DownloadRequest("universal"))
                    .enqueue(MainActivity.callback(download -> enqueueApk(app, download.getApkUrl()), () -> {
                        btnDownload.setEnabled(true);
                        btnDownload.setText(R.string.download_install);
                        Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
                    }));
        });
    }

    /** Records the download as UpdateCheckerWorker does, so AutoInstallReceiver offers the install. */
    private void enqueueApk(App app, String apkUrl) {
        // The file goes to the app's own external Downloads directory as package_version.apk; for
        // example, com.example.old at version 1.2 becomes com.example.old_1.2.apk.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle("Descargando " + app.getName())
                .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                        app.getPackageName() + "_" + app.getVersion() + ".apk");
        long downloadId = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        // The key is "dl_" plus the DownloadManager id and the value is name|package; the receiver
        // splits on "|" and shows the first part. apply writes in the background, and the
        // broadcast arrives only after the download ends.
        getSharedPreferences("papaya_auto_dl", MODE_PRIVATE).edit()
                .putString("dl_" + downloadId, app.getName() + "|" + app.getPackageName())
                .apply();
    }

    /**
     * Assumes the id names a TextView; any other view type makes the cast throw
     * ClassCastException.
     */
    private void setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
    }
}
