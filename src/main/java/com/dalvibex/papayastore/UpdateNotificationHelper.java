/*
 * Builds and posts one notification listing installed apps that have newer versions; tapping it
 * opens MainActivity with an "open_updates" extra. On Android 8.0 and later, createChannel must
 * have run before showUpdateNotification posts, or the notification has no channel to appear in.
 */
package com.dalvibex.papayastore;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalvibex.papayastore.model.App;

import java.util.List;

public class UpdateNotificationHelper {

    private static final String CHANNEL_ID   = "papaya_updates";
    private static final String CHANNEL_NAME = "Actualizaciones";
    /**
     * A fixed ID means each new post replaces the previous update notification instead of stacking
     * another one.
     */
    private static final int    NOTIF_ID     = 2001;

    public static void createChannel(Context context) {
        // Channels exist only from API 26, so older devices skip this and rely on the builder's
        // priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Notifica cuando hay actualizaciones disponibles");
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(channel);
        }
    }

    public static void showUpdateNotification(Context context, List<App> updates) {
        // An empty list posts nothing.
        if (updates.isEmpty()) return;

        // Intent que abre la pantalla de actualizaciones
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("open_updates", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent pending = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title, body;
        if (updates.size() == 1) {
            title = "Actualización disponible";
            body  = updates.get(0).getName() + " tiene una nueva versión";
        } else {
            title = updates.size() + " actualizaciones disponibles";
            StringBuilder sb = new StringBuilder();
            // Names are capped at three: five updates A to E give the title "5 actualizaciones
            // disponibles" and the body "A, B, C y más", while exactly three list all names with
            // no suffix.
            for (int i = 0; i < Math.min(3, updates.size()); i++) {
                if (i > 0) sb.append(", ");
                sb.append(updates.get(i).getName());
            }
            if (updates.size() > 3) sb.append(" y más");
            body = sb.toString();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_update)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // A SecurityException is swallowed here, so a failed post never reaches
        // UpdateCheckerWorker.doWork and never turns its success into a retry.
        try {
            NotificationManagerCompat.from(context).notify(NOTIF_ID, builder.build());
        } catch (SecurityException ignored) {}
    }
}
