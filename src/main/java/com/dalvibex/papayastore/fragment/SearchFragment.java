/*
 * Each submitted query fetches the first page of up to LIMIT matches into an appList-backed list.
 * tvPrompt serves two roles: it shows the search prompt before the first search, and after a
 * search it becomes the no-results message, shown only when the answer is empty.
 */
package com.dalvibex.papayastore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalvibex.papayastore.MainActivity;
import com.dalvibex.papayastore.R;
import com.dalvibex.papayastore.adapter.AppAdapter;
import com.dalvibex.papayastore.network.RetrofitClient;

/**
 * Searches the catalog when a query is submitted. SearchView submits no empty query.
 */
public class SearchFragment extends Fragment {

    private static final int LIMIT = 20;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        TextView tvPrompt = view.findViewById(R.id.tv_prompt);
        tvPrompt.setText(R.string.search_prompt);

        // The same AppAdapter is reused for every query, so each answer replaces the previous
        // results.
        AppAdapter adapter = MainActivity.appList(view.findViewById(R.id.rv_results));

        SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is sent as typed, page 1, LIMIT 20. On error only a toast is shown and
                // earlier results stay.
                RetrofitClient.getApiService().searchApps(query, 1, LIMIT)
                        .enqueue(MainActivity.callback(apps -> {
                            adapter.setApps(apps);
                            tvPrompt.setText(R.string.no_results);
                            // Checked after setApps, so the count reflects this answer; an empty
                            // list shows the no-results text and a non-empty one hides it.
                            tvPrompt.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        }, () -> Toast.makeText(view.getContext(), R.string.error_network,
                                Toast.LENGTH_SHORT).show()));
                // clearFocus hides the keyboard. Returning true marks the submit as handled, so
                // SearchView does not run its default search action.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // false leaves typing to SearchView's default handling; no request is made until
                // submit.
                return false;
            }
        });
        return view;
    }
}
