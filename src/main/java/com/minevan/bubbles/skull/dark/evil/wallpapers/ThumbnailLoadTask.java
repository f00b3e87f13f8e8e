/*
 * A task is made for each thumbnail request and passed to BitmapCache.get, which runs it with the
 * cache as its only parameter. The background step reads the asset twice, first for its dimensions
 * only and then at the chosen sample size, and stores the result in the cache. The main-thread
 * step then checks the view's tag against the path before setting the image.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset at the thumbnail's size in the background and caches it. The view gets it
 * only while its tag still names that asset, as a recycled view may wait for another one.
 */
public class ThumbnailLoadTask extends AsyncTask<BitmapCache, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;
    private final int size;

    public ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        this.resources = imageView.getResources();
        // Layout params must already hold a pixel width when the task is built, because the size
        // is read here and not when the task runs.
        this.size = imageView.getLayoutParams().width;
    }

    @Override
    protected BitmapDrawable doInBackground(BitmapCache... caches) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // In the bounds-only pass decodeStream returns no bitmap and only fills outWidth and
            // outHeight.
            decode(options);
            // The largest power of two that keeps both sides at least the thumbnail's size
            options.inSampleSize = 1;
            // For a 360 × 640 asset and a size of 50, the sample goes 1→2 (180, 320) and 2→4 (90,
            // 160); 8 would give 45 < 50, so it stays 4 and the bitmap is 90 × 160.
            while (options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // Each decode opens a fresh stream, since the first pass has used up the one before.
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // The drawable is cached in the background even when no view takes it, so a later get
            // for this path is a hit.
            caches[0].put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed in finally, even when decoding throws.
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // getTag() is compared with the path, so a view rebound to another asset, or one already
        // cleared, keeps what it shows.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a second task for the same path that
            // finishes later leaves it alone.
            imageView.setTag(null);
        }
    }
}
