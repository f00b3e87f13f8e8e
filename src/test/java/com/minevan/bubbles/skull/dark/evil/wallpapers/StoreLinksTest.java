/*
 * Runs the store link action, Googleplay_1603305758_073773b98b.runIntent, on a bare activity and
 * checks which address it opens for the installer recorded in the package manager. That address is
 * the Amazon app scheme, the Google Play web page, or the web page when no store app takes the
 * link. It also checks how AppStoreUtils parses store sublinks.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StoreLinksTest extends AppTestCase {

    private static final String SUBLINK = "details?id=com.minevan.bubbles.skull.dark.evil.wallpapers";

    private static void installedBy(String installer) {
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), installer);
    }

    private static Intent opened(Activity activity) {
        new Googleplay_1603305758_073773b98b().runIntent(activity);
        return nextStarted(activity);
    }

    @Test
    public void googlePlayFallsBackToTheWebPageWhenNoStoreAppTakesTheLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // http web page is given a resolver here, so the store app link cannot open and the
        // fallback is taken.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + SUBLINK));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        assertEquals(web.getData(), opened(activity).getData());
    }

    @Test
    public void amazonInstallOpensTheAmazonAppPage() {
        installedBy("com.amazon.venezia");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("amzn://apps/com.minevan.bubbles.skull.dark.evil.wallpapers", opened(activity).getDataString());
    }

    @Test
    public void otherStoreInstallOpensTheWebAddressAndTurnsWallpaperOff() {
        // An installer that is neither Amazon nor Google Play also drops the set as wallpaper item
        // from the viewer's menu.
        installedBy("org.example.store");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("https://play.google.com/store/apps/" + SUBLINK, opened(activity).getDataString());

        Menu viewerMenu = optionsMenu(Robolectric.buildActivity(Gallery210913_Content.class).setup().get());
        assertNull(viewerMenu.findItem(R.id.set_as_wallpaper));
    }

    @Test
    public void storeSublinksGiveTheirIdAndWebAddress() {
        assertEquals("com.example.app", AppStoreUtils.extractId("details?id=com.example.app&hl=en"));
        // A sublink without id= gives an empty id. resolveUrl puts dev links under store/apps/ but
        // search links directly under store/.
        assertEquals("", AppStoreUtils.extractId("search?q=skull"));
        assertEquals("https://play.google.com/store/apps/dev?id=123", AppStoreUtils.resolveUrl(null, "dev?id=123"));
        assertEquals("https://play.google.com/store/search?q=skull", AppStoreUtils.resolveUrl(null, "search?q=skull"));
    }
}
