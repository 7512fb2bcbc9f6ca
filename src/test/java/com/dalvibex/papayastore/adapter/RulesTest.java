/*
 * Checks the display rules the screens depend on, outside any activity. It covers size and
 * download formatting at their thresholds, the install badge AppAdapter binds for installed, older
 * or absent packages, and the glyph and colour handling in CategoryAdapter. Models are parsed from
 * JSON with Gson, so fields left out of the JSON keep their default values.
 */
package com.dalvibex.papayastore.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvibex.papayastore.FakeApi;
import com.dalvibex.papayastore.model.App;
import com.dalvibex.papayastore.model.Category;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules the screens rest on: formatting, the install badge and the category glyph. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Serves only as the parent the adapters inflate their item views into.
     */
    private final FrameLayout parent = new FrameLayout(context);

    private static App app(String json) {
        return new Gson().fromJson(json, App.class);
    }

    @Test
    public void sizesAndDownloadsFormatAtTheirEdges() {
        // A zero size shows a dash. Below 1048576 bytes the size is whole kilobytes truncated, so
        // 500 gives 0 KB and 1048575 gives 1023 KB.
        assertEquals("—", app("{\"size\":0}").getFormattedSize());
        assertEquals("0 KB", app("{\"size\":500}").getFormattedSize());
        assertEquals("1023 KB", app("{\"size\":1048575}").getFormattedSize());
        assertEquals("1.0 MB", app("{\"size\":1048576}").getFormattedSize());
        assertEquals("999", app("{\"downloads\":999}").getFormattedDownloads());
        assertEquals("1.0K", app("{\"downloads\":1000}").getFormattedDownloads());
        // 999999 stays in thousands and rounds to 1000.0K, since millions start only at 1000000.
        assertEquals("1000.0K", app("{\"downloads\":999999}").getFormattedDownloads());
        assertEquals("1.0M", app("{\"downloads\":1000000}").getFormattedDownloads());
    }

    /**
     * Binds a single-row AppAdapter for the package, whose listing offers version 2, and returns
     * that row's status badge.
     */
    private TextView badge(String pkg) {
        AppAdapter adapter = new AppAdapter(context);
        adapter.setApps(List.of(app(FakeApi.app(1, "Uno", pkg, 2))));
        AppAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.tvInstallStatus;
    }

    @Test
    public void badgeTellsUpdateFromInstalledAndHidesWhenAbsent() {
        FakeApi.install("com.example.old", 1);
        FakeApi.install("com.example.same", 2);
        // A package that is not installed, or an empty package name, hides the badge entirely.
        assertEquals(View.GONE, badge("com.example.absent").getVisibility());
        assertEquals(View.GONE, badge("").getVisibility());
        assertEquals("Actualizar", badge("com.example.old").getText().toString());
        assertEquals("Instalado", badge("com.example.same").getText().toString());
    }

    private String glyph(String icon, String color) {
        CategoryAdapter adapter = new CategoryAdapter(context);
        adapter.setCategories(List.of(new Gson().fromJson(
                "{\"icon\":\"" + icon + "\",\"color\":\"" + color + "\"}", Category.class)));
        CategoryAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.tvIcon.getText().toString();
    }

    @Test
    public void categoryGlyphFallsBackAndBadColourKeepsTheRow() {
        // A known icon name maps to an emoji, an unknown one is shown as its own text, and an
        // empty one falls back to the box glyph. A colour that cannot be parsed, such as blue#,
        // still binds the row without throwing.
        assertEquals("🎵", glyph("music", "#C62828"));
        assertEquals("xyz", glyph("xyz", "#C62828"));
        assertEquals("📦", glyph("", "blue#"));
        assertEquals("📦", glyph("", ""));
    }
}
