/*
 * Reads the JSON id array that UpdateCheckerWorker saved, requests each app separately and adds it
 * to the list as its answer arrives. The empty view depends only on how many ids were saved, not
 * on whether their requests succeed. Answers arrive on the main thread, so the shared list is only
 * touched there.
 */
package com.dalvibex.papayastore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalvibex.papayastore.MainActivity;
import com.dalvibex.papayastore.R;
import com.dalvibex.papayastore.UpdateCheckerWorker;
import com.dalvibex.papayastore.adapter.AppAdapter;
import com.dalvibex.papayastore.model.App;
import com.dalvibex.papayastore.network.RetrofitClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps whose ids UpdateCheckerWorker saved, or a message when there are none.
 */
public class UpdatesFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_updates, container, false);
        AppAdapter adapter = MainActivity.appList(view.findViewById(R.id.rv_updates));
        ((TextView) view.findViewById(R.id.tv_empty_message)).setText(R.string.updates_all_up_to_date);

        // Guardados por el worker como "[1,2,3]"
        String saved = view.getContext()
                .getSharedPreferences(UpdateCheckerWorker.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(UpdateCheckerWorker.KEY_UPDATE_IDS, "[]");
        // The default "[]" gives an empty array; "[1,2]" gives {1, 2}.
        int[] ids = new Gson().fromJson(saved, int[].class);
        view.findViewById(R.id.empty_view).setVisibility(ids.length == 0 ? View.VISIBLE : View.GONE);

        // Rows appear in the order answers arrive, not in saved order, and every callback passes
        // the same growing list to setApps.
        List<App> updates = new ArrayList<>();
        for (int id : ids) {
            // One request per id; each failure shows its own toast, so three failed ids give three
            // toasts.
            RetrofitClient.getApiService().getAppById(id)
                    .enqueue(MainActivity.callback(app -> {
                        updates.add(app);
                        adapter.setApps(updates);
                    }, () -> Toast.makeText(view.getContext(), R.string.error_network,
                            Toast.LENGTH_SHORT).show()));
        }
        return view;
    }
}
