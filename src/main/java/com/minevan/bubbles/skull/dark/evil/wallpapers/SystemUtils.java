/*
 * A device check by manufacturer, plus a long toast for setting a wallpaper by hand.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * Amazon devices set the wallpaper through the chooser only.
     */
    public static boolean isAmazonDevice() {
        // The match ignores case, so "amazon" and "AMAZON" both match, and every other brand
        // returns false.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Tells how to set the saved photo as wallpaper by hand, when no app takes it.
     */
    public static void showAmazonPrompt(Context context) {
        Toast.makeText(context, R.string.set_wallpaper_manually, Toast.LENGTH_LONG).show();
    }
}
