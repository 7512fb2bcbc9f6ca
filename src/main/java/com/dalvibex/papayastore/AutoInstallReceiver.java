/*
 * Turns completed system downloads into an install prompt. createChannel must already have run, as
 * MainActivity does at startup, for the notification to appear on Android 8 and later. onReceive
 * matches the broadcast's download id against the papaya_auto_dl entries, removes the entry, and
 * resolves the downloaded file's URI. It then posts a notification whose PendingIntent opens that
 * URI as an APK.
 */
package com.dalvibex.papayastore;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * When a download recorded under "dl_" + id in papaya_auto_dl completes, posts a notification
 * whose tap opens the system installer on the APK, and forgets the entry. Other ids are ignored.
 */
public class AutoInstallReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID   = "papaya_auto_install";
    private static final String CHANNEL_NAME = "Instalación de descargas";

    public static void createChannel(Context context) {
        // Notification channels exist only from API 26; on older systems the builder ignores the
        // channel id and the priority set on it applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Notifica cuando una descarga está lista para instalar");
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(channel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) return;
        // A broadcast without the extra yields -1, which finds an entry only if one was stored
        // under "dl_-1".
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        SharedPreferences autoDL = context.getSharedPreferences("papaya_auto_dl", Context.MODE_PRIVATE);
        // Guardado como nombre|paquete
        String entry = autoDL.getString("dl_" + downloadId, null);
        if (entry == null) return;
        // The entry is removed before the file is checked, so a failed download also forgets it,
        // and a second broadcast for the same id posts nothing.
        autoDL.edit().remove("dl_" + downloadId).apply();

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadManager returns null here when the download did not finish successfully.
        Uri apk = dm.getUriForDownloadedFile(downloadId);
        if (apk == null) return; // La descarga falló

        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The download id, cast to int, serves as both the request code and the notification id,
        // so each download gets its own PendingIntent and notification. FLAG_IMMUTABLE is required
        // for PendingIntents from Android 12 on.
        PendingIntent pending = PendingIntent.getActivity(
                context, (int) downloadId, install, PendingIntent.FLAG_IMMUTABLE);

        // split takes a regex, so the pipe is escaped; "Vieja|com.example.old" gives "Vieja", and
        // an entry without a pipe gives the whole string.
        String name = entry.split("\\|")[0];
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_download)
                .setContentTitle(name + " está listo para instalar")
                .setContentText("Toca para instalar")
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // On Android 13 and later, notify throws SecurityException when notification permission is
        // denied. Catching it drops the offer instead of crashing the receiver.
        try {
            NotificationManagerCompat.from(context).notify((int) downloadId, builder.build());
        } catch (SecurityException ignored) {}
    }
}
