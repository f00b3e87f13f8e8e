/*
 * Opens the photo viewer at a given index and checks its pager: the starting page, the page count,
 * and each page's title, caption and image. It also checks the caption panel state, which the
 * captions menu item toggles and which survives a recreate.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

public class ViewerTest extends AppTestCase {

    private static ActivityController<Gallery210913_Content> openViewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery210913_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery210913_Content.class, intent).setup();
    }

    // The page of the pager whose title is the given one
    private static View page(ViewPager pager, String title) {
        // Only the pages that the pager currently keeps as children are searched, so a title out
        // of range gives null; this is why the purple page is looked up only after moving to it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (title.contentEquals(((TextView) child.findViewById(R.id.title)).getText())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void viewerOpensAtThePhotoAndPagesThroughTheOthers() throws Exception {
        ViewPager pager = openViewer(1).get().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());

        View green = page(pager, "Green Skull");
        assertEquals("Bubbles in toxic green", ((TextView) green.findViewById(R.id.caption)).getText().toString());
        final ImageView photo = green.findViewById(R.id.photo);
        assertTrue(idleUntil(() -> photo.getDrawable() != null));
        // Decoded as the app's Glide module asks
        assertEquals(DecodeFormat.PREFER_ARGB_8888,
                ReflectionHelpers.getField(Glide.get(photo.getContext()), "decodeFormat"));

        pager.setCurrentItem(3);
        View purple = page(pager, "Purple Skull");
        assertNotNull(purple);
        assertEquals("Bubbles in dark purple", ((TextView) purple.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void captionsFollowTheirStateAcrossPagesAndARestart() {
        ActivityController<Gallery210913_Content> controller = openViewer(0);
        ViewPager pager = controller.get().findViewById(R.id.pager);
        // Captions start hidden.
        assertEquals(View.GONE, page(pager, "Red Skull").findViewById(R.id.caption_panel).getVisibility());

        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(pager, "Red Skull").findViewById(R.id.caption_panel).getVisibility());
        // The toggle reaches pages that are already built, both the current red page and its green
        // neighbour.
        assertEquals(View.VISIBLE, page(pager, "Green Skull").findViewById(R.id.caption_panel).getVisibility());

        controller.recreate();
        // recreate replaces the activity and its views, so the pager is looked up again. The blue
        // page is built after the restart and still shows captions, so the state was carried over.
        pager = controller.get().findViewById(R.id.pager);
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, page(pager, "Blue Skull").findViewById(R.id.caption_panel).getVisibility());
    }
}
