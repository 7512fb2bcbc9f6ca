/*
 * Drives MainActivity and AppDetailActivity under Robolectric as a user would, with every network
 * call answered by a local FakeApi server whose routes each test fills in before starting the
 * activity. The start helper launches the activity with an open_updates extra. The row helper
 * waits for a list to bind before returning one item view. The text helper reads a TextView by id
 * from either an activity or a view. Loading happens off the main thread, so each check on fetched
 * data first goes through await, which polls until a condition holds.
 */
package com.dalvibex.papayastore;

import static com.dalvibex.papayastore.FakeApi.app;
import static com.dalvibex.papayastore.FakeApi.await;
import static com.dalvibex.papayastore.FakeApi.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.dalvibex.papayastore.adapter.CategoryAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens, each from the app's launcher as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application context shared by the activities, preferences, system services and
     * WorkManager under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created fresh for each test, so routes and recorded requests never leak between tests.
     */
    private FakeApi api;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // WorkManager must be set up in test mode before MainActivity runs, otherwise
        // WorkManager.getInstance has no instance to return when the activity schedules the update
        // check.
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        api = new FakeApi();
    }

    @After
    public void tearDown() throws Exception {
        // Each test gets its own server, so it is shut down here even when the test fails.
        api.server.shutdown();
    }

    /**
     * A true openUpdates makes the activity open on the saved-updates screen instead of home.
     */
    private void start(boolean openUpdates) {
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("open_updates", openUpdates)).setup().get();
    }

    private View row(int listId, int position) throws InterruptedException {
        // Polls until the list exists and has bound the item at this position; asking earlier
        // would return null, because items arrive only after the fetch completes.
        await(() -> activity.findViewById(listId) != null && ((RecyclerView) activity.findViewById(listId))
                .findViewHolderForAdapterPosition(position) != null);
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object parent, int id) {
        // Accepts an Activity for top-level views or a row's View for views inside a list item.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void startCreatesChannelsSchedulesCheckAndShowsHome() throws Exception {
        // Installed at version 1 while the listing below offers version 2, so the first row must
        // show the update badge.
        FakeApi.install("com.example.one", 1);
        api.routes.put("/apps/featured", ok("[" + app(2, "Dos", "com.example.two", 1) + "]", 1));
        api.routes.put("/apps", ok("[" + app(1, "Uno", "com.example.one", 2) + ","
                + app(2, "Dos", "com.example.two", 1) + "]", 1));
        start(false);

        // Starting the activity creates two notification channels and enqueues one unique
        // update-check work.
        assertEquals(2, context.getSystemService(NotificationManager.class).getNotificationChannels().size());
        assertEquals(1, WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork(MainActivity.UPDATE_WORK_NAME).get().size());
        assertEquals("Buscar", text(activity, R.id.nav_search));
        assertEquals("Uno", text(row(R.id.rv_apps, 0), R.id.tv_name));
        assertEquals("Actualizar", text(row(R.id.rv_apps, 0), R.id.tv_install_status));
        assertEquals("Dos", text(row(R.id.rv_apps, 1), R.id.tv_name));
        assertEquals("Dos", text(row(R.id.rv_featured, 0), R.id.tv_name));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void homeShowsNetworkErrorWhenCallFails() throws Exception {
        // No route is registered, so the home request fails and a network-error toast appears.
        start(false);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryListsItsAppsAndBackReturns() throws Exception {
        api.routes.put("/categories", ok("[{\"name\":\"Juegos\",\"icon\":\"music\",\"app_count\":1}]", 1));
        api.routes.put("/apps?category=Juegos&page=1&limit=20", ok("[" + app(3, "Tres", "com.example.three", 1) + "]", 1));
        start(false);
        // Switches to the categories tab, whose list reuses rv_categories for both the categories
        // and a category's apps.
        activity.findViewById(R.id.nav_categories).performClick();

        // Opening a category swaps the same RecyclerView's adapter to that category's apps and
        // sets the title to name them.
        row(R.id.rv_categories, 0).performClick();
        assertEquals("Tres", text(row(R.id.rv_categories, 0), R.id.tv_name));
        assertEquals("Apps de Juegos", activity.getTitle().toString());

        // Back restores CategoryAdapter on the same list rather than leaving the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(((RecyclerView) activity.findViewById(R.id.rv_categories)).getAdapter() instanceof CategoryAdapter);
        assertEquals("Juegos", text(row(R.id.rv_categories, 0), R.id.tv_name));
    }

    @Test
    public void searchShowsResultsOrNoneAndSendsNoEmptyQuery() throws Exception {
        api.routes.put("/apps/search?q=papaya&page=1&limit=20", ok("[" + app(4, "Papaya", "com.example.papaya", 1) + "]", 1));
        api.routes.put("/apps/search?q=nada&page=1&limit=20", ok("[]", 0));
        start(false);
        activity.findViewById(R.id.nav_search).performClick();
        await(() -> activity.findViewById(R.id.search_view) != null);
        SearchView searchView = activity.findViewById(R.id.search_view);
        View prompt = activity.findViewById(R.id.tv_prompt);
        assertEquals(context.getString(R.string.search_prompt), text(activity, R.id.tv_prompt));

        // A blank query is submitted first. The count check at the end finds only two search
        // requests, so the blank query is never sent.
        searchView.setQuery(" ", true);
        searchView.setQuery("papaya", true);
        assertEquals("Papaya", text(row(R.id.rv_results, 0), R.id.tv_name));
        assertEquals(View.GONE, prompt.getVisibility());

        searchView.setQuery("nada", true);
        // The empty result arrives asynchronously, and only then does the prompt become visible
        // again with the no-results text.
        await(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.no_results), text(activity, R.id.tv_prompt));
        assertEquals(2, api.count("/apps/search"));
    }

    @Test
    public void updateNotificationIntentOpensSavedUpdates() throws Exception {
        FakeApi.install("com.example.seven", 1);
        api.routes.put("/apps/7", ok(app(7, "Siete", "com.example.seven", 3), 1));
        // commit writes synchronously, so the saved update id 7 is on disk before the activity
        // reads it; the updates screen then fetches /apps/7.
        context.getSharedPreferences(UpdateCheckerWorker.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(UpdateCheckerWorker.KEY_UPDATE_IDS, "[7]").commit();
        start(true);

        assertEquals("Siete", text(row(R.id.rv_updates, 0), R.id.tv_name));
        assertEquals("Actualizar", text(row(R.id.rv_updates, 0), R.id.tv_install_status));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void updatesTabWithNoneSavedSaysAllUpToDate() throws Exception {
        start(false);
        // Nothing is saved under the update ids key, so the tab shows its empty view with the
        // up-to-date message.
        activity.findViewById(R.id.nav_updates).performClick();
        await(() -> activity.findViewById(R.id.empty_view) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(context.getString(R.string.updates_all_up_to_date), text(activity, R.id.tv_empty_message));
    }

    @Test
    public void appRowOpensDetailWhoseButtonDownloadsTheApk() throws Exception {
        // Adds a screenshots array of two server URLs before the object's closing brace, so the
        // detail screen's screenshot list has exactly two items.
        String details = app(1, "Uno", "com.example.one", 2).replace("}",
                ",\"screenshots\":[\"" + api.url("/s1.png") + "\",\"" + api.url("/s2.png") + "\"]}");
        api.routes.put("/apps", ok("[" + details + "]", 1));
        api.routes.put("/apps/1", ok(details, 1));
        api.routes.put("/apps/1/download", ok("{\"apk_url\":\"" + api.url("/apks/1.apk") + "\"}", 1));
        start(false);
        row(R.id.rv_apps, 0).performClick();

        // Robolectric records the started intent instead of launching the activity, so the detail
        // screen is built from that captured intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, opened).setup().get();
        // Waits until the name is filled, which happens only after the /apps/1 response is bound.
        await(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        assertEquals("Uno", text(detail, R.id.tv_name));
        assertEquals("5.5 MB", text(detail, R.id.tv_size));
        assertEquals("1.5M", text(detail, R.id.tv_downloads));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_screenshots)).getAdapter().getItemCount());

        detail.findViewById(R.id.btn_download).performClick();
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        await(() -> shadowOf(dm).getRequestCount() > 0);
        // The download button POSTs to the download route with the universal architecture, and the
        // server answers with the apk_url.
        assertEquals("{\"arch\":\"universal\"}", api.requests.stream().filter(r -> r.getMethod().equals("POST"))
                .findFirst().get().getBody().readUtf8());
        // The download is remembered under a preference key whose first three characters are a
        // prefix and whose remainder is the DownloadManager id. That id retrieves the enqueued
        // request, whose URI must be the apk_url.
        String key = context.getSharedPreferences("papaya_auto_dl", Context.MODE_PRIVATE).getAll().keySet().iterator().next();
        assertEquals(api.url("/apks/1.apk"),
                shadowOf(shadowOf(dm).getRequest(Long.parseLong(key.substring(3)))).getUri().toString());
    }
}
