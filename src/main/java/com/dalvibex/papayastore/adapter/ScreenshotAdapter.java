/*
 * Displays a list of screenshot URLs as image cells, each loaded by Glide and center-cropped into
 * its ImageView. setScreenshots replaces the adapter's own URL list and rebinds every cell. The
 * adapter has no click handling and sets no placeholder or error image.
 */
package com.dalvibex.papayastore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvibex.papayastore.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ViewHolder> {

    private final Context context;
    private final List<String> urls;

    public ScreenshotAdapter(Context context) {
        this.context = context;
        this.urls = new ArrayList<>();
    }

    /**
     * Copies the URLs in order, so position 0 shows the first URL. Null clears the list.
     */
    public void setScreenshots(List<String> newUrls) {
        urls.clear();
        if (newUrls != null) urls.addAll(newUrls);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With no placeholder set, a recycled cell's ImageView is left to Glide while the new URL
        // loads.
        Glide.with(context)
                .load(urls.get(position))
                .centerCrop()
                .into(holder.ivScreenshot);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivScreenshot;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivScreenshot = itemView.findViewById(R.id.iv_screenshot);
        }
    }
}
