/*
 * Scheme tests and text clean-up for links: which links leave the app, which are web links, how
 * tel links become a dial form, and how addresses are shortened for display.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.net.Uri;

public final class UriUtils {

    // A link of this scheme carries, after "andromo:", an address to open outside the app.
    private static final String EXTERNAL_SCHEME = "andromo";

    private UriUtils() {
    }

    public static boolean isExternalLink(Uri uri) {
        return EXTERNAL_SCHEME.equals(uri.getScheme());
    }

    public static boolean isWebScheme(Uri uri) {
        // The match is exact and case-sensitive, so "HTTP" links need normalizing first, for
        // example through IntentFactory.
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    /**
     * The tel: link to dial, also from a "tel://" link.
     */
    public static Uri getDialUri(Uri uri) {
        return Uri.parse("tel:" + uri.getSchemeSpecificPart().replaceFirst("^//", ""));
    }

    public static String getDisplayText(Uri uri) {
        // Percent escapes are decoded, so "%20" shows as a space.
        return Uri.decode(uri.toString());
    }

    /**
     * The text without its "http://" or "https://" prefix.
     */
    public static String formatDisplayText(String text) {
        return text.replaceFirst("^https?://", "");
    }
}
