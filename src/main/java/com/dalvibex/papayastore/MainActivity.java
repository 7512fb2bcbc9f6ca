/*
 * Hosts the four tab screens in one fragment container and sets up background work. onCreate
 * creates both notification channels, asks for notification permission on Android 13 and later,
 * schedules the periodic update check, wires the nav buttons and picks the first screen. The two
 * static helpers are shared by every screen: appList gives a RecyclerView an AppAdapter whose rows
 * open AppDetailActivity, and callback turns an ApiResponse envelope into either a data handler or
 * an error runnable.
 */
package com.dalvibex.papayastore;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dalvibex.papayastore.adapter.AppAdapter;
import com.dalvibex.papayastore.fragment.CategoriesFragment;
import com.dalvibex.papayastore.fragment.HomeFragment;
import com.dalvibex.papayastore.fragment.SearchFragment;
import com.dalvibex.papayastore.fragment.UpdatesFragment;
import com.dalvibex.papayastore.model.ApiResponse;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends FragmentActivity {

    /**
     * Unique name for the periodic work. With KEEP, later launches leave an already scheduled
     * check and its timing untouched instead of replacing it.
     */
    public static final String UPDATE_WORK_NAME = "papaya_update_check";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionBar(findViewById(R.id.toolbar));

        // Channels are created before anything can post to them; creating an existing channel
        // again has no effect.
        UpdateNotificationHelper.createChannel(this);
        AutoInstallReceiver.createChannel(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33. The result is not read
            // here.
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
        // The check runs every six hours, and only while a network connection is available.
        PeriodicWorkRequest check = new PeriodicWorkRequest.Builder(
                UpdateCheckerWorker.class, 6, TimeUnit.HOURS)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                UPDATE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, check);

        // Each tap builds a fresh fragment; show adds no back stack entry, so back leaves the
        // activity unless a fragment intercepts it.
        findViewById(R.id.nav_home).setOnClickListener(v -> show(new HomeFragment()));
        findViewById(R.id.nav_categories).setOnClickListener(v -> show(new CategoriesFragment()));
        findViewById(R.id.nav_search).setOnClickListener(v -> show(new SearchFragment()));
        findViewById(R.id.nav_updates).setOnClickListener(v -> show(new UpdatesFragment()));

        // On recreation the fragment manager restores the current fragment, so the first screen is
        // chosen only on first creation. The open_updates extra comes from the update
        // notification's intent.
        if (savedInstanceState == null) {
            // La notificación de actualizaciones abre directamente su pantalla
            show(getIntent().getBooleanExtra("open_updates", false)
                    ? new UpdatesFragment() : new HomeFragment());
        }
    }

    private void show(Fragment screen) {
        // Resets the title, because CategoriesFragment changes it while it lists a category's
        // apps.
        setTitle(R.string.app_name);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, screen)
                .commit();
    }

    /** Puts an AppAdapter on the list, each row opening that app's detail. */
    public static AppAdapter appList(RecyclerView list) {
        // The list's own context is used both for the adapter and for starting the detail
        // activity.
        AppAdapter adapter = new AppAdapter(list.getContext());
        adapter.setOnAppClickListener(app -> AppDetailActivity.open(list.getContext(), app));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        return adapter;
    }

    /**
     * Hands the data of a successful answer on; any failed call, refused answer or envelope with
     * success false runs onError instead.
     */
    public static <T> Callback<ApiResponse<T>> callback(Consumer<T> onData, Runnable onError) {
        return new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                ApiResponse<T> body = response.body();
                // Data is passed on only when all three hold: HTTP 2xx, a parsed body and success
                // true. A 404 carrying {"success":false} fails the first test and runs onError. An
                // envelope with success true but no data passes null on.
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    onData.accept(body.getData());
                } else {
                    onError.run();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                // Network or conversion errors land here; RetrofitClient's executor runs both
                // methods on the main thread.
                onError.run();
            }
        };
    }
}
