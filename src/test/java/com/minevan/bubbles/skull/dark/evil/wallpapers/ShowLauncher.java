/*
 * Starts whatever activity the package's launch intent names. It then prints that activity's
 * class, its action bar title, each grid thumbnail with its size and load state, and the titles in
 * the options menu, and asserts nothing.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host: runs the launcher activity that the manifest names under
 * Robolectric and prints what its first screen shows. Not a test: run it with -Dtest=ShowLauncher.
 */
public class ShowLauncher extends AppTestCase {

    @Test
    public void show() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class in the manifest is not an
        // Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast to AppCompatActivity is needed for getSupportActionBar; a launcher that is a
        // plain Activity would fail here.
        AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Launcher: " + launcher.getSimpleName());
        System.out.println("Title: " + screen.getSupportActionBar().getTitle());
        RecyclerView grid = screen.findViewById(R.id.recycler);
        // Thumbnail i is labelled with photos[i], which holds only while the grid's children are
        // its first adapter positions, in order.
        String[] photos = screen.getResources().getStringArray(R.array.Gallery210913_photo_index_files);
        System.out.println("Photo grid: " + grid.getChildCount() + " thumbnails in "
                + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns");
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // The result of idleUntil is printed rather than asserted, so a thumbnail that never
            // gets a drawable is shown as not loaded.
            boolean shown = idleUntil(() -> thumbnail.getDrawable() != null);
            System.out.println("  " + photos[i] + ": " + thumbnail.getLayoutParams().width + " px square, "
                    + (shown ? "shown" : "not loaded"));
        }
        Menu menu = optionsMenu(screen);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
    }
}
