/*
 * Robolectric tests of AndromoActivity's navigation across the three entries Wallpapers, Website
 * and Google Play. They check each screen's options menu, what a chosen entry starts, and the Up
 * arrow with its CLEAR_TOP return to the launcher.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class NavigationTest extends AppTestCase {

    private static boolean showsUp(AppCompatActivity activity) {
        // Up counts as shown when the action bar has DISPLAY_HOME_AS_UP, which
        // setDisplayHomeAsUpEnabled sets.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void launcherMenuStartsTheWebsiteAndOpensGooglePlay() {
        Gallery210913 gallery = Robolectric.buildActivity(Gallery210913.class).setup().get();
        Menu menu = optionsMenu(gallery);
        // Three entries minus the launcher's own leaves two items.
        assertEquals(2, menu.size());
        assertNull(itemTitled(menu, "Wallpapers"));

        gallery.onOptionsItemSelected(itemTitled(menu, "Website"));
        assertEquals(Website764991.class.getName(), nextStarted(gallery).getComponent().getClassName());

        gallery.onOptionsItemSelected(itemTitled(menu, "Google Play"));
        Intent store = nextStarted(gallery);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://" + gallery.getString(R.string.Googleplay_1603305758_073773b98b_sublink),
                store.getDataString());
    }

    @Test
    public void eachScreenListsTheEntriesOtherThanItself() {
        Menu website = optionsMenu(Robolectric.buildActivity(Website764991.class).setup().get());
        assertTrue(itemTitled(website, "Wallpapers") != null && itemTitled(website, "Google Play") != null);
        assertNull(itemTitled(website, "Website"));

        Menu viewer = optionsMenu(Robolectric.buildActivity(Gallery210913_Content.class).setup().get());
        // The viewer is not itself an entry, so nothing is left out and all three entries show.
        assertTrue(itemTitled(viewer, "Wallpapers") != null && itemTitled(viewer, "Website") != null
                && itemTitled(viewer, "Google Play") != null);
    }

    @Test
    public void upIsShownBelowTheLauncherAndGoesBackToIt() {
        // The launcher is the first entry, so it offers no Up to itself.
        assertFalse(showsUp(Robolectric.buildActivity(Gallery210913.class).setup().get()));
        assertTrue(showsUp(Robolectric.buildActivity(Website764991.class).setup().get()));
        Gallery210913_Content viewer = Robolectric.buildActivity(Gallery210913_Content.class).setup().get();
        assertTrue(showsUp(viewer));

        // A RoboMenuItem with id android.R.id.home stands for the Up arrow, and the handler must
        // report it as handled.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = nextStarted(viewer);
        assertEquals(Gallery210913.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The viewer finishes itself after starting the launcher.
        assertTrue(viewer.isFinishing());
    }
}
