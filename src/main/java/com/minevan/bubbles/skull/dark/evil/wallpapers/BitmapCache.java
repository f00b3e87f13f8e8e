/*
 * Holds one process-wide LruCache that thumbnail loads share: get() returns a hit or launches the
 * given ThumbnailLoadTask, which later calls put() from its background thread with the decoded
 * drawable.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one memory cache of photo thumbnails, keyed by asset path and sized to an eighth of
 * the app's memory class.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private BitmapCache(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The capacity is in bytes; a 64 MB memory class, for example, gives 64 × 1024 × 1024 / 8
        // = 8,388,608 bytes.
        cache = new LruCache<String, BitmapDrawable>(am.getMemoryClass() * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Each entry is weighed by its bitmap's byte count, in the same unit as the
                // capacity, and the least recently used entries are evicted past it.
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from pinning the first activity,
            // and synchronized stops two first calls from making two caches.
            instance = new BitmapCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail, or null after starting the task that loads it.
     */
    public BitmapDrawable get(String assetPath, ThumbnailLoadTask loadTask) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Runs on the thread pool so several thumbnails decode at once; a second get for the
            // same path before the first load finishes starts another load.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
