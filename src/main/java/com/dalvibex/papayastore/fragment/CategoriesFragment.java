/*
 * One RecyclerView switches between two adapters: the category list and the app list of the chosen
 * category. backToCategories is enabled only while apps are shown, so back restores the categories
 * instead of leaving the screen. Categories are requested once per view creation. Each tap
 * requests the first page of up to LIMIT apps for that category.
 */
package com.dalvibex.papayastore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvibex.papayastore.MainActivity;
import com.dalvibex.papayastore.R;
import com.dalvibex.papayastore.adapter.AppAdapter;
import com.dalvibex.papayastore.adapter.CategoryAdapter;
import com.dalvibex.papayastore.model.Category;
import com.dalvibex.papayastore.network.RetrofitClient;

/**
 * The categories; a tapped one lists its apps in the same list, and back returns to the
 * categories.
 */
public class CategoriesFragment extends Fragment {

    /**
     * Page size for a category's apps; only page 1 is ever requested.
     */
    private static final int LIMIT = 20;

    private RecyclerView rvCategories;
    private CategoryAdapter categoryAdapter;
    private AppAdapter appAdapter;

    /**
     * Starts disabled. It is registered with the view lifecycle owner, so it is dropped when the
     * view is destroyed.
     */
    private final OnBackPressedCallback backToCategories = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            showCategories();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        rvCategories = view.findViewById(R.id.rv_categories);

        categoryAdapter = new CategoryAdapter(view.getContext());
        categoryAdapter.setOnCategoryClickListener(this::showApps);
        // appList also sets the layout manager; showCategories then swaps in the category adapter,
        // and the same layout manager serves both adapters.
        appAdapter = MainActivity.appList(rvCategories);
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backToCategories);

        // Puts the still empty category adapter on the list before the request, so setCategories
        // fills rows already in place.
        showCategories();
        RetrofitClient.getApiService().getCategories()
                .enqueue(MainActivity.callback(categoryAdapter::setCategories, this::showError));
        return view;
    }

    private void showCategories() {
        backToCategories.setEnabled(false);
        requireActivity().setTitle(R.string.app_name);
        rvCategories.setAdapter(categoryAdapter);
    }

    private void showApps(Category category) {
        // From now on back returns to the categories instead of leaving the screen.
        backToCategories.setEnabled(true);
        requireActivity().setTitle(getString(R.string.apps_in_category, category.getName()));
        appAdapter.setApps(null);
        rvCategories.setAdapter(appAdapter);
        // The category name is sent as the query value, page 1, LIMIT 20.
        RetrofitClient.getApiService().getAppsByCategory(category.getName(), 1, LIMIT)
                .enqueue(MainActivity.callback(appAdapter::setApps, this::showError));
    }

    private void showError() {
        // Any failure, whether loading categories or a category's apps, gives the same toast and
        // keeps the current list.
        Toast.makeText(rvCategories.getContext(), R.string.error_network, Toast.LENGTH_SHORT).show();
    }
}
