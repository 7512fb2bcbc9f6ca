/*
 * Renders Category entries as RecyclerView cells with a text glyph icon, name, app count and a
 * tinted icon background, and forwards taps to an OnCategoryClickListener. setCategories replaces
 * the adapter's own list and rebinds all rows. Each bind resolves the icon key through the static
 * ICON_MAP table and parses the category's color string. Either step falls back to a fixed default
 * when its value is missing or unusable.
 */
package com.dalvibex.papayastore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvibex.papayastore.R;
import com.dalvibex.papayastore.model.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }

    private final Context context;
    private final List<Category> categories;
    private OnCategoryClickListener listener;

    // Map material icon names to emoji-like glyphs we can show in text
    private static final Map<String, String> ICON_MAP = new HashMap<>();
    static {
        ICON_MAP.put("school", "🎓");
        ICON_MAP.put("movie", "🎬");
        ICON_MAP.put("build", "🔧");
        ICON_MAP.put("sports_esports", "🎮");
        ICON_MAP.put("business", "💼");
        ICON_MAP.put("article", "📰");
        ICON_MAP.put("work", "💼");
        ICON_MAP.put("group", "👥");
        ICON_MAP.put("health", "❤️");
        ICON_MAP.put("fitness", "🏋️");
        ICON_MAP.put("music", "🎵");
        ICON_MAP.put("photo", "📷");
        ICON_MAP.put("camera", "📷");
        ICON_MAP.put("travel", "✈️");
        ICON_MAP.put("food", "🍔");
        ICON_MAP.put("shopping", "🛒");
        ICON_MAP.put("finance", "💰");
        ICON_MAP.put("security", "🔒");
        ICON_MAP.put("map", "🗺️");
        ICON_MAP.put("weather", "⛅");
        ICON_MAP.put("book", "📚");
        ICON_MAP.put("code", "💻");
    }

    public CategoryAdapter(Context context) {
        this.context = context;
        this.categories = new ArrayList<>();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null clears the list. Entries are copied into the adapter's own list, so the caller's list
     * can change without affecting rows already displayed.
     */
    public void setCategories(List<Category> newCategories) {
        categories.clear();
        if (newCategories != null) categories.addAll(newCategories);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category category = categories.get(position);

        // Icon
        String iconKey = category.getIcon();
        // There are three cases. A mapped key such as "music" shows its glyph. An unmapped,
        // non-empty key such as "rocket" is shown as its own text. A null or empty key shows the
        // fallback glyph.
        String emoji = (iconKey != null && ICON_MAP.containsKey(iconKey))
                ? ICON_MAP.get(iconKey) : (iconKey != null && !iconKey.isEmpty() ? iconKey : "📦");
        holder.tvIcon.setText(emoji);

        holder.tvName.setText(category.getName());
        // The count is joined to a fixed suffix, so an app count of 5 shows "5 apps".
        holder.tvCount.setText(category.getAppCount() + " apps");

        // Apply color to icon background
        int color;
        try {
            // A null color uses the default. A malformed string such as "blue#" or "" throws, and the
            // catch applies the same default as opaque ARGB.
            color = Color.parseColor(category.getColor() != null ? category.getColor() : "#1A237E");
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            // This is the same default as the string above, written as an int with alpha FF, which
            // is what parseColor returns for a six-digit hex string.
            color = 0xFF1A237E;
        }
        // mutate gives this row's background drawable its own state, so the tint does not carry
        // over to other rows inflated from the same background resource.
        holder.flIconBg.getBackground().mutate().setTint(color);

        // The listener is read at bind time, so rows bound before setOnCategoryClickListener get
        // no click handler until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> listener.onCategoryClick(category));
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout flIconBg;
        TextView tvIcon, tvName, tvCount;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            flIconBg = itemView.findViewById(R.id.fl_icon_bg);
            tvIcon = itemView.findViewById(R.id.tv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
