/*
 * Normalizes link schemes to lower case before they are matched against intent filters.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.net.Uri;

public final class IntentFactory {

    private IntentFactory() {
    }

    /**
     * The link with its scheme in lower case, as intent filters match it; the request code does
     * not change it.
     */
    public static Uri prepareUri(Uri uri, int requestCode) {
        return uri.normalizeScheme();
    }

    public static Uri resolveUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
