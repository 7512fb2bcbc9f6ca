/*
 * Home sends two independent requests that fill two lists. The progress bar is shown while they
 * run. Both share onError, which hides the bar and shows a toast, so a failed featured request
 * also hides the bar even if the all-apps request is still pending.
 */
package com.dalvibex.papayastore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvibex.papayastore.AppDetailActivity;
import com.dalvibex.papayastore.MainActivity;
import com.dalvibex.papayastore.R;
import com.dalvibex.papayastore.adapter.AppAdapter;
import com.dalvibex.papayastore.adapter.FeaturedAppAdapter;
import com.dalvibex.papayastore.network.ApiService;
import com.dalvibex.papayastore.network.RetrofitClient;

/**
 * Home: the featured apps in a horizontal row above the first page of all apps.
 */
public class HomeFragment extends Fragment {

    /**
     * Only the first page of this size is loaded.
     */
    private static final int LIMIT = 20;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        View progressBar = view.findViewById(R.id.progress_bar);

        FeaturedAppAdapter featuredAdapter = new FeaturedAppAdapter(view.getContext());
        // Featured items open the detail screen the same way appList rows do.
        featuredAdapter.setOnAppClickListener(app -> AppDetailActivity.open(view.getContext(), app));
        RecyclerView rvFeatured = view.findViewById(R.id.rv_featured);
        rvFeatured.setLayoutManager(
                new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvFeatured.setAdapter(featuredAdapter);

        AppAdapter appAdapter = MainActivity.appList(view.findViewById(R.id.rv_apps));

        Runnable onError = () -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(view.getContext(), R.string.error_network, Toast.LENGTH_SHORT).show();
        };
        ApiService api = RetrofitClient.getApiService();
        // Shown before either request; only the all-apps success or an error from either request
        // hides it.
        progressBar.setVisibility(View.VISIBLE);
        api.getFeaturedApps().enqueue(MainActivity.callback(featuredAdapter::setApps, onError));
        // Page 1 with LIMIT 20. The bar is hidden before the rows arrive, so it never shows over a
        // filled list.
        api.getApps(1, LIMIT).enqueue(MainActivity.callback(apps -> {
            progressBar.setVisibility(View.GONE);
            appAdapter.setApps(apps);
        }, onError));
        return view;
    }
}
