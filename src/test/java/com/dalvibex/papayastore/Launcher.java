/*
 * Builds MainActivity through create, start and resume, waits until the home list has rows or a
 * toast has appeared, then walks the view tree depth-first and prints every visible non-empty
 * text, followed by the latest toast. No FakeApi is created here, so the catalog is whatever
 * api.base.url names, or RetrofitClient's default.
 */
package com.dalvibex.papayastore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app from its launcher activity against the catalog at api.base.url, lets the calls
 * finish and prints the texts that the screen shows. The README's start command runs it; the test
 * run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView apps = activity.findViewById(R.id.rv_apps);
        // Gives up after five seconds either way and prints whatever is shown by then.
        FakeApi.await(() -> apps.getChildCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println(ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
