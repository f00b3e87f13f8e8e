/*
 * Checks both ways the app shares a photo. From the index, the chooser carries a link to a
 * provider that serves the bundled asset itself, with its type, bytes, name and size. From the
 * viewer, the photo is first copied into the app's files directory and then shared through a
 * second provider with a read grant. sharedStream unwraps the chooser to its inner ACTION_SEND
 * intent and returns EXTRA_STREAM, asserting both actions on the way, so a wrong kind of intent
 * fails early.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

public class ShareTest extends AppTestCase {

    private static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void indexShareSendsTheAssetProviderLinkThatServesThePhoto() throws Exception {
        Gallery210913 gallery = Robolectric.buildActivity(Gallery210913.class).setup().get();
        assertTrue(gallery.onContextItemSelected(contextItem(3, 1)));
        Uri stream = sharedStream(nextStarted(gallery));
        // The link is the asset provider's authority followed directly by the asset's path, so
        // Gallery210913/gallery_0/skull_green.jpg names both the served file and the link's path.
        assertEquals("content://com.minevan.bubbles.skull.dark.evil.wallpapers.provider.FileAssetProvider/"
                + "Gallery210913/gallery_0/skull_green.jpg", stream.toString());

        ContentResolver resolver = gallery.getContentResolver();
        byte[] green = asset("Gallery210913/gallery_0/skull_green.jpg");
        assertEquals("image/jpeg", resolver.getType(stream));
        assertArrayEquals(green, readAll(resolver.openInputStream(stream)));
        // A query with a null projection must still return one row whose display name and byte
        // count match the served asset.
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("skull_green.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(green.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void assetProviderRefusesAMissingAssetAndLeavesOutItsSize() {
        ContentResolver resolver = Robolectric.buildActivity(Gallery210913.class).get().getContentResolver();
        Uri missing = Uri.parse("content://com.minevan.bubbles.skull.dark.evil.wallpapers.provider.FileAssetProvider/"
                + "Gallery210913/gallery_0/none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException expected) {
        }
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // getColumnIndex gives -1 for an absent column: a missing asset still gets a row, with
            // its name taken from the last path segment, but it has no SIZE column.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("none.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void viewerShareSendsACopyInTheAppFilesThroughTheFileProvider() throws Exception {
        Gallery210913_Content viewer = Robolectric.buildActivity(Gallery210913_Content.class,
                new Intent().putExtra("index_position", 3)).setup().get();
        // The files directory starts empty, so the single file found after sharing is the copy
        // this share made.
        assertEquals(0, viewer.getFilesDir().list().length);

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = nextStarted(viewer);
        Uri stream = sharedStream(chooser);
        assertEquals("com.minevan.bubbles.skull.dark.evil.wallpapers.provider", stream.getAuthority());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The read grant is set on the inner ACTION_SEND intent, not on the chooser.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        File[] copies = viewer.getFilesDir().listFiles();
        assertEquals(1, copies.length);
        byte[] purple = asset("Gallery210913/gallery_0/skull_purple.jpg");
        assertArrayEquals(purple, Files.readAllBytes(copies[0].toPath()));
        assertArrayEquals(purple, readAll(viewer.getContentResolver().openInputStream(stream)));

        // A copy that cannot be written leaves nothing to share, and nothing starts
        File files = viewer.getFilesDir();
        // Deleting the copy first empties the directory so that it can be deleted, and then a
        // plain file takes its name; every step must succeed, or the assert fails before the share
        // is tried.
        assertTrue(copies[0].delete() && files.delete() && files.createNewFile());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertNull(nextStarted(viewer));
    }
}
