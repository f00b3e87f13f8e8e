/*
 * The base of the Robolectric tests. After every test it resets library statics that would
 * otherwise carry over between tests in the same process. It also offers helpers to wait on the
 * main looper, build menus, find items by title, read started intents and read assets as bytes.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Resets what outlives a test in the app's statics (Glide, FileProvider's paths), and holds what
 * the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void resetStatics() {
        // Glide keeps a process-wide instance; tearDown, reached through reflection, drops it so
        // that the next test builds a fresh one.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // FileProvider caches its parsed paths in this private static map; clearing it makes each
        // test read its provider paths again.
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // Each turn runs queued main-looper work, then sleeps 10 ms so background tasks such as
        // ThumbnailLoadTask can finish and post their results; 500 turns × 10 ms is the
        // five-second cap.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The last check decides the result, so a condition that becomes true on the final turn
        // still passes.
        return condition.call();
    }

    static Menu optionsMenu(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        // Calls the activity directly with a fresh MenuBuilder, the menu class the app bar would
        // pass, without showing anything.
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static MenuItem itemTitled(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares the CharSequence title by its characters; null is returned
            // when no item matches.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    static MenuItem contextItem(int groupId, int itemId) {
        // A standalone item with only its group and id set, for handlers that branch on those two
        // values.
        return new MenuBuilder(RuntimeEnvironment.getApplication()).add(groupId, itemId, Menu.NONE, "");
    }

    static Intent nextStarted(Activity activity) {
        // Pops the oldest intent the activity has started, or null when none is left, so
        // successive calls walk through the starts in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // n is the count of bytes read in each pass, and -1 marks the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String path) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(path));
    }
}
