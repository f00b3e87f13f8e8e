/*
 * Robolectric tests of the launcher gallery. The grid's column count and thumbnail size are worked
 * out from the screen and compared, each thumbnail must load and have its tag cleared, and a tap
 * must start the viewer with its index. A separate test checks that ThumbnailLoadTask delivers
 * only to a view whose tag still names the asset.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryTest extends AppTestCase {

    @Test
    public void gridShowsEachThumbnailSizedFromTheScreenAndOpensTheViewer() throws Exception {
        Gallery210913 gallery = Robolectric.buildActivity(Gallery210913.class).setup().get();
        final RecyclerView grid = gallery.findViewById(R.id.recycler);
        // The test expects four grid entries to be laid out as children.
        assertEquals(4, grid.getChildCount());

        DisplayMetrics screen = gallery.getResources().getDisplayMetrics();
        // The target side is a third of the shorter screen edge: a 480 × 800 screen gives 160,
        // ceil(480 / 160) = 3 columns, and each column is 480 / 3 = 160 wide.
        int side = Math.min(screen.widthPixels, screen.heightPixels) / 3;
        int columns = (int) Math.ceil((double) screen.widthPixels / side);
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        for (int i = 0; i < 4; i++) {
            final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(screen.widthPixels / columns, thumbnail.getLayoutParams().width);
            assertTrue(idleUntil(() -> thumbnail.getDrawable() != null));
            // A null tag shows that ThumbnailLoadTask delivered the drawable and marked the view
            // as served.
            assertNull(thumbnail.getTag());
        }

        grid.getChildAt(2).performClick();
        Intent open = nextStarted(gallery);
        assertEquals(Gallery210913_Content.class.getName(), open.getComponent().getClassName());
        // The viewer learns which photo to open from the index_position extra, and 2 is the child
        // that was tapped.
        assertEquals(2, open.getIntExtra("index_position", -1));
    }

    @Test
    public void thumbnailGoesOnlyToAViewStillWaitingForIt() throws Exception {
        Gallery210913 gallery = Robolectric.buildActivity(Gallery210913.class).setup().get();
        ImageView waiting = new ImageView(gallery);
        ImageView moved = new ImageView(gallery);
        for (ImageView view : new ImageView[]{waiting, moved}) {
            view.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
        }
        // Tags name the asset each view waits for; moved is set to wait for a different asset than
        // the one its task loads.
        waiting.setTag("Gallery210913/gallery_0/skull_blue.jpg");
        moved.setTag("Gallery210913/gallery_0/skull_red.jpg");

        ThumbnailLoadTask first = new ThumbnailLoadTask(waiting, "Gallery210913/gallery_0/skull_blue.jpg");
        ThumbnailLoadTask second = new ThumbnailLoadTask(moved, "Gallery210913/gallery_0/skull_blue.jpg");
        BitmapCache cache = BitmapCache.getInstance(gallery);
        // Both tasks decode the asset themselves, since neither goes through BitmapCache.get.
        first.execute(cache);
        second.execute(cache);
        assertTrue(idleUntil(() -> first.getStatus() == AsyncTask.Status.FINISHED
                && second.getStatus() == AsyncTask.Status.FINISHED));
        // waiting received its thumbnail, so its tag was cleared.
        assertNull(waiting.getTag());
        // moved's tag names another asset, so it received nothing.
        assertNull(moved.getDrawable());
        // 360 x 640 decoded at a quarter: the smallest power of two that keeps both sides at 50 or more
        assertEquals(90, ((BitmapDrawable) waiting.getDrawable()).getBitmap().getWidth());
        // The cache already holds the path, so get returns a hit and never starts the null task.
        assertNotNull(cache.get("Gallery210913/gallery_0/skull_blue.jpg", null));
    }
}
