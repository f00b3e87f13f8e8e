/*
 * Checks the set as wallpaper flow from both the viewer and the index. The action first asks for
 * external storage and saves nothing on denial. On grant it copies the photo's asset into
 * Pictures/Skull Wallpapers, records it in MediaStore and starts an ACTION_ATTACH_DATA chooser for
 * that row. The helpers read the results from Robolectric's shadows: the recorded MediaStore
 * inserts, a faked MediaStore cursor and the chooser's inner intent. The last two tests make
 * chooser starts fail with checkActivities and check what the app does instead.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

public class WallpaperTest extends AppTestCase {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Gives the folder and file name the app saves to, under the shared Pictures directory;
     * saved("wallpaper.jpg") is the path of the first save.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Skull Wallpapers/" + name);
    }

    // An earlier scan that knows the photo under the given row id
    private static void indexed(long id) {
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
        rows.setResults(new Object[][]{{id}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
    }

    // The MediaStore row that the "set as" chooser hands on
    private static Uri chosenRow(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach.getData();
    }

    // The _data path of the one MediaStore row that the app inserted
    private static String insertedPath() {
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // Exactly one insert is allowed, so this check would fail once a second save in the same
        // test had inserted a row.
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        return inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA);
    }

    @Test
    public void viewerAsksForStorageThenSavesThePhotoAndOpensTheChooser() throws Exception {
        Gallery210913_Content viewer = Robolectric.buildActivity(Gallery210913_Content.class,
                new Intent().putExtra("index_position", 1)).setup().get();
        ShadowActivity shadow = shadowOf(viewer);

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // The returned intent is dropped, so the null check after the denial sees only what the
        // denial itself starts.
        nextStarted(viewer);
        viewer.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted(viewer));
        assertFalse(saved("wallpaper.jpg").exists());

        // The permission is granted on the shadow as well as in the result array, so a check of
        // the held permission also passes.
        shadow.grantPermissions(STORAGE);
        viewer.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        byte[] green = asset("Gallery210913/gallery_0/skull_green.jpg");
        assertArrayEquals(green, Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        // The inserted row's _data is the absolute path of the saved copy, which holds the green
        // asset's bytes unchanged.
        assertEquals(saved("wallpaper.jpg").getAbsolutePath(), insertedPath());
        assertNotNull(chosenRow(nextStarted(viewer)));

        // Long press on the photo, with the permission held: saved again under the next free name
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertTrue(pager.getChildAt(0).findViewById(R.id.photo).performLongClick());
        indexed(7);
        // wallpaper.jpg is already taken, so this save goes to wallpaper1.jpg, and the chooser
        // gets the row id from the faked cursor.
        viewer.onContextItemSelected(contextItem(1, 0));
        assertArrayEquals(green, Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), chosenRow(nextStarted(viewer)));
    }

    @Test
    public void indexLongPressAsksForStorageThenSavesThatPhoto() throws Exception {
        Gallery210913 gallery = Robolectric.buildActivity(Gallery210913.class).setup().get();
        ShadowActivity shadow = shadowOf(gallery);

        // From the index, the context item returns true and, as in the viewer, asks for storage
        // before saving; here it saves the blue photo.
        assertTrue(gallery.onContextItemSelected(contextItem(1, 2)));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        nextStarted(gallery);
        gallery.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted(gallery));

        shadow.grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("Gallery210913/gallery_0/skull_blue.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertEquals(saved("wallpaper.jpg").getAbsolutePath(), insertedPath());
        assertNotNull(chosenRow(nextStarted(gallery)));
    }

    @Test
    public void withNoChooserTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() {
        Gallery210913_Content viewer = Robolectric.buildActivity(Gallery210913_Content.class).setup().get();
        shadowOf(viewer).grantPermissions(STORAGE);
        // A wallpaper change with no set pending shows no toast; idleMainLooper delivers the
        // broadcast before the check.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        // With checkActivities on, the chooser cannot start, so the app sets the wallpaper itself
        // and toasts the next change broadcast as a success.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onAnAmazonDeviceWithNoChooserTheUserIsToldHowToSetIt() {
        // Build.MANUFACTURER is a static field that every test shares, so the finally block puts
        // back Robolectric's value even if an assert fails.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        try {
            Gallery210913 gallery = Robolectric.buildActivity(Gallery210913.class).setup().get();
            shadowOf(gallery).grantPermissions(STORAGE);
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            gallery.onContextItemSelected(contextItem(1, 0));
            assertEquals(gallery.getString(R.string.set_wallpaper_manually), ShadowToast.getTextOfLatestToast());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "robolectric");
        }
    }
}
