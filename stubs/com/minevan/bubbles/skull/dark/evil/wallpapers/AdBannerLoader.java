/*
 * Loads no ad; each call empties and hides the container.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's banner loader, which is not rebuilt here: no ad is loaded, and the
 * banner container is left empty and hidden.
 */
public final class AdBannerLoader {

    private AdBannerLoader() {
    }

    public static void load(Activity activity, ViewGroup container) {
        loadBanner(activity, container, AdConfig.AdPlacement.CONTENT);
    }

    public static void loadBanner(Activity activity, ViewGroup container, AdConfig.AdPlacement placement) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
