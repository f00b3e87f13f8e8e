package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store facts come from the package that installed the app: no installer counts as Google Play.
 */
public final class AppStoreUtils {

    private static final String GOOGLE_PLAY_INSTALLER = "com.android.vending";
    private static final String AMAZON_INSTALLER = "com.amazon.venezia";

    private AppStoreUtils() {
    }

    private static String getInstaller() {
        Context context = AndromoApplication.getInstance();
        // getInstallerPackageName gives null when no installer is recorded;
        // AndromoApplication.onCreate must already have run, since the Context comes from its
        // static.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static boolean isAmazon() {
        return AMAZON_INSTALLER.equals(getInstaller());
    }

    public static boolean isAltStore() {
        String installer = getInstaller();
        // A null installer is not an alternative store, so an install with no installer and one
        // from Google Play both give false.
        return installer != null && !GOOGLE_PLAY_INSTALLER.equals(installer) && !AMAZON_INSTALLER.equals(installer);
    }

    /**
     * Wallpaper actions are off in an install from an alternative store.
     */
    public static boolean isRestricted() {
        return isAltStore();
    }

    /**
     * The id of a sublink such as "details?id=com.example.app", or "" when it has none.
     */
    public static String extractId(String subLink) {
        String id = Uri.parse("market://" + subLink).getQueryParameter("id");
        // A sublink with no id parameter, such as "dev?x=1", yields the empty string rather than
        // null.
        return id != null ? id : "";
    }

    /**
     * The Google Play web address of the sublink.
     */
    public static String resolveUrl(Context context, String subLink) {
        String section = subLink.startsWith("details?") || subLink.startsWith("dev") ? "apps/" : "";
        return "https://play.google.com/store/" + section + subLink;
    }

    /**
     * Views the market link, or the browser link when no app takes the market link.
     */
    public static void openLink(Context context, String marketLink, String browserLink) {
        try {
            // An ActivityNotFoundException from the market link is caught and the browser link is
            // tried; if that one fails too, the exception reaches the caller.
            openUrl(context, marketLink);
        } catch (ActivityNotFoundException e) {
            openUrl(context, browserLink);
        }
    }

    /**
     * Views the address that the link carries after its scheme outside the app; false when no app
     * can.
     */
    public static boolean tryOpen(Context context, Uri uri) {
        try {
            openUrl(context, uri.toString().substring(uri.getScheme().length() + 1));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The intent for an sms: or smsto: link.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        // ACTION_SENDTO with the link as data matches only apps that handle that scheme.
        return new Intent(Intent.ACTION_SENDTO, uri);
    }
}
