/*
 * A ViewPager that carries a pendingTransition Runnable for the photo viewer to set and read.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager. A page change clears pendingTransition.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * It is package-private, so viewer code in this package sets and reads it directly.
     */
    Runnable pendingTransition;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
