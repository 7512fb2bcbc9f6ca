/*
 * Shows App entries as RecyclerView cards with name, developer, rating, category, a Glide-loaded
 * icon and a badge comparing the catalog version with the copy installed on this device. Callers
 * replace the whole list through setApps, which rebinds every row, and register an
 * OnAppClickListener to receive the tapped App. Each bind reads the adapter's own list, so rows
 * reflect the last setApps call.
 */
package com.dalvibex.papayastore.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvibex.papayastore.R;
import com.dalvibex.papayastore.model.App;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    public interface OnAppClickListener {
        void onAppClick(App app);
    }

    private final Context context;
    /**
     * The adapter owns this list. setApps copies entries into it, so later edits to the caller's
     * list are not shown until setApps is called again.
     */
    private final List<App> apps;
    private OnAppClickListener listener;

    public AppAdapter(Context context) {
        this.context = context;
        this.apps = new ArrayList<>();
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument leaves the list empty. notifyDataSetChanged rebinds all rows because no
     * per-item difference is computed.
     */
    public void setApps(List<App> newApps) {
        apps.clear();
        if (newApps != null) apps.addAll(newApps);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        App app = apps.get(position);

        holder.tvName.setText(app.getName());
        holder.tvDeveloper.setText(app.getDeveloper());
        // Uses the default locale with one decimal, so 4.56 shows as "4.6", and some locales use a
        // comma as the separator.
        holder.tvRating.setText(String.format("%.1f", app.getRating()));
        holder.tvCategory.setText(app.getCategory());

        Glide.with(context)
                .load(app.getIconUrl())
                .placeholder(R.drawable.ic_download)
                .error(R.drawable.ic_download)
                .centerCrop()
                .into(holder.ivIcon);

        bindInstallStatus(holder, app);

        // The listener is read when a row binds, so a listener set later reaches only rows bound
        // after that.
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> listener.onAppClick(app));
        }
    }

    /**
     * Asks PackageManager about the package. A missing name or an uninstalled package hides the
     * badge. A catalog versionCode of 12 against an installed 10 shows "Actualizar", and an
     * installed 12 or higher shows "Instalado".
     */
    private void bindInstallStatus(ViewHolder holder, App app) {
        String pkg = app.getPackageName();
        if (pkg == null || pkg.isEmpty()) {
            holder.tvInstallStatus.setVisibility(View.GONE);
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            if (app.getVersionCode() > info.versionCode) {
                holder.tvInstallStatus.setText("Actualizar");
                holder.tvInstallStatus.setBackgroundResource(R.drawable.badge_update_bg);
            } else {
                holder.tvInstallStatus.setText("Instalado");
                holder.tvInstallStatus.setBackgroundResource(R.drawable.badge_installed_bg);
            }
            // Set visible explicitly because a recycled holder may have been hidden while bound to
            // an earlier row.
            holder.tvInstallStatus.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            holder.tvInstallStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName, tvDeveloper, tvRating, tvCategory, tvInstallStatus;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDeveloper = itemView.findViewById(R.id.tv_developer);
            tvRating = itemView.findViewById(R.id.tv_rating);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvInstallStatus = itemView.findViewById(R.id.tv_install_status);
        }
    }
}
