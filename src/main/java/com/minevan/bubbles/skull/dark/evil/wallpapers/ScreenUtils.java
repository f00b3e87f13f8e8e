/*
 * Small lookups of display density and the activity's manifest theme, both read fresh on each
 * call.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getDisplayDensity(Context context) {
        // densityDpi is in dots per inch, such as 480 on an xxhdpi screen, not the scale factor.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The theme resource of the activity, or of the application when the activity names none; 0
     * when the activity is not in the manifest.
     */
    public static int getThemeId(Activity activity) {
        try {
            // Flags of 0 ask for no extra metadata.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
