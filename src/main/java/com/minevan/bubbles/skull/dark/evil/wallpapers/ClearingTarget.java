/*
 * A Glide Target whose lifecycle and load callbacks all do nothing, so a loaded resource is
 * dropped rather than shown or kept. Its only state is the RequestHolder, and setRequest and
 * getRequest both pass through it.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {
    /**
     * The request lives in this holder, not in this object, so getRequest returns the holder's
     * current value.
     */
    private RequestHolder holder;

    public ClearingTarget(RequestHolder holder) {
        this.holder = holder;
    }

    public final void onStart() {
    }

    public final void onStop() {
    }

    public final void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    /**
     * Stored in the holder; getRequest() reads it back from the same holder.
     */
    public final void setRequest(Request request) {
        this.holder.setRequest(request);
    }

    /**
     * The resource is ignored here, and no field keeps a reference to it.
     */
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
    }

    public final void onDestroy() {
    }

    public final void onLoadStarted(Drawable drawable) {
    }

    public final void onLoadFailed(Exception e, Drawable drawable) {
    }

    public final void onLoadCleared(Drawable drawable) {
    }

    public final Request getRequest() {
        return this.holder.getRequest();
    }
}
