/*
 * Robolectric tests that run UpdateCheckerWorker directly against FakeApi and drive
 * AutoInstallReceiver with real broadcasts. Each test builds a fresh FakeApi, which also repoints
 * RetrofitClient, and tearDown shuts the server down. The shadow DownloadManager and
 * NotificationManager record enqueued requests and posted notifications, so the tests inspect them
 * without real downloads.
 */
package com.dalvibex.papayastore;

import static com.dalvibex.papayastore.FakeApi.app;
import static com.dalvibex.papayastore.FakeApi.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;

/** The background update check and the install offer when a download completes. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    private final NotificationManager nm = context.getSystemService(NotificationManager.class);
    /**
     * The same preferences that AppDetailActivity, the worker and the receiver share.
     */
    private final SharedPreferences autoDL = context.getSharedPreferences("papaya_auto_dl", Context.MODE_PRIVATE);
    private FakeApi api;

    @Before
    public void setUp() throws Exception {
        // The FakeApi constructor sets api.base.url, so the next RetrofitClient call builds a
        // service for this server.
        api = new FakeApi();
    }

    @After
    public void tearDown() throws Exception {
        api.server.shutdown();
    }

    @Test
    public void workerFindsInstalledAppsWithNewerVersionsAndDownloadsThem() {
        // Installed: old at versionCode 1 and same at 4; com.example.absent is not installed.
        FakeApi.install("com.example.old", 1);
        FakeApi.install("com.example.same", 4);
        // Page 1 of 2; limit=50 must match the worker's page size, or the exact route is missed
        // and the fallback for "/apps" finds nothing, giving a 404.
        api.routes.put("/apps?page=1&limit=50", ok("[" + app(1, "Vieja", "com.example.old", 2) + ","
                + app(2, "Ausente", "com.example.absent", 9) + "]", 2));
        // Only app 1 should count as an update: its 2 beats the installed 1, app 2 is not
        // installed, and app 3's 4 equals the installed 4.
        api.routes.put("/apps?page=2&limit=50", ok("[" + app(3, "Igual", "com.example.same", 4) + "]", 2));
        // Registering app 1's download answers with an APK URL on this same server.
        api.routes.put("/apps/1/download", ok("{\"apk_url\":\"" + api.url("/apks/1.apk") + "\"}", 1));

        // doWork runs on the test thread, so every assertion below sees its finished effects.
        ListenableWorker.Result result = TestWorkerBuilder.from(context, UpdateCheckerWorker.class,
                Executors.newSingleThreadExecutor()).build().doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        // Page 2 is fetched exactly once, showing that paging follows the "pages" value and stops
        // there.
        assertEquals(1, api.count("/apps?page=2"));
        SharedPreferences prefs = context.getSharedPreferences(UpdateCheckerWorker.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("[1]", prefs.getString(UpdateCheckerWorker.KEY_UPDATE_IDS, null));
        assertEquals(1, prefs.getInt(UpdateCheckerWorker.KEY_UPDATE_COUNT, 0));

        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The update notification carries the open_updates extra that MainActivity reads to open
        // the updates screen.
        assertTrue(shadowOf(posted.get(0).contentIntent).getSavedIntent().getBooleanExtra("open_updates", false));

        assertEquals(1, shadowOf(dm).getRequestCount());
        // The only papaya_auto_dl entry is "dl_<id>"; substring(3) strips "dl_" to recover the
        // DownloadManager id.
        String key = autoDL.getAll().keySet().iterator().next();
        assertEquals(api.url("/apks/1.apk"),
                shadowOf(shadowOf(dm).getRequest(Long.parseLong(key.substring(3)))).getUri().toString());
        assertEquals("Vieja|com.example.old", autoDL.getString(key, null));
    }

    private void complete(long downloadId) {
        // Limited to this package, the broadcast reaches the manifest receiver; idling the main
        // looper then runs onReceive before complete returns.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(context.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishedRecordedDownloadOffersInstallAndUnknownIdIsIgnored() {
        // Marked successful so that getUriForDownloadedFile returns a URI instead of null.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(api.url("/apks/1.apk"))));
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // commit writes synchronously, so the receiver sees the entry.
        autoDL.edit().putString("dl_" + id, "Vieja|com.example.old").commit();

        // id + 1 has no entry, so nothing is posted.
        complete(id + 1);
        assertEquals(0, shadowOf(nm).size());

        complete(id);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(posted).getContentTitle().toString().contains("Vieja"));
        Intent install = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(dm.getUriForDownloadedFile(id), install.getData());
        // The entry was consumed, so a repeated broadcast would post nothing.
        assertFalse(autoDL.contains("dl_" + id));
    }
}
