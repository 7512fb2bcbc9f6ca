/*
 * Binds App entries into a compact featured layout showing the name, a one-decimal rating, a
 * Glide-loaded icon and an install badge, and reports taps through its own OnAppClickListener.
 * setApps swaps the whole list and rebinds every row. The badge compares the catalog versionCode
 * with the installed package's versionCode from PackageManager.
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

public class FeaturedAppAdapter extends RecyclerView.Adapter<FeaturedAppAdapter.ViewHolder> {

    public interface OnAppClickListener {
        void onAppClick(App app);
    }

    private final Context context;
    /**
     * The adapter owns this copy. Contents change only through setApps, which clears it and then
     * adds the new entries.
     */
    private final List<App> apps;
    private OnAppClickListener listener;

    public FeaturedAppAdapter(Context context) {
        this.context = context;
        this.apps = new ArrayList<>();
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null or an empty list shows no rows.
     */
    public void setApps(List<App> newApps) {
        apps.clear();
        if (newApps != null) apps.addAll(newApps);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_featured, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        App app = apps.get(position);

        holder.tvName.setText(app.getName());
        // Uses the default locale, so 3.95 renders as "4.0" and may use a comma separator.
        holder.tvRating.setText(String.format("%.1f", app.getRating()));

        Glide.with(context)
                .load(app.getIconUrl())
                .placeholder(R.drawable.ic_download)
                .error(R.drawable.ic_download)
                .centerCrop()
                .into(holder.ivIcon);

        bindInstallStatus(holder, app);

        if (listener != null) {
            // Captures this row's App, so a tap reports the item bound at that moment.
            holder.itemView.setOnClickListener(v -> listener.onAppClick(app));
        }
    }

    /**
     * A missing package name or NameNotFoundException hides the badge. An installed package shows
     * "Actualizar" only when the catalog versionCode is strictly greater, so equal versions of 7
     * and 7 show "Instalado".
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
            // Restores visibility in case this recycled holder was hidden for a previous row.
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
        TextView tvName, tvRating, tvInstallStatus;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRating = itemView.findViewById(R.id.tv_rating);
            tvInstallStatus = itemView.findViewById(R.id.tv_install_status);
        }
    }
}
