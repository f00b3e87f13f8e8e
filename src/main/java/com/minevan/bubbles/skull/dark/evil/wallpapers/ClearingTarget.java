package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * A Glide target that only keeps its request in the RequestHolder. The empty methods ignore their
 * callbacks.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {
    private RequestHolder holder;

    public ClearingTarget(RequestHolder holder) {
        this.holder = holder;
    }

    public final void d_() {
    }

    public final void c() {
    }

    /**
     * Reports Integer.MIN_VALUE for both dimensions, then always throws IllegalArgumentException.
     */
    public final void a(com.bumptech.glide.f.b.g cb) {
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    /**
     * Stored in the holder; e() reads it back from the same holder.
     */
    public final void a(b_2 request) {
        this.holder.setRequest(request);
    }

    public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> animation) {
    }

    public final void b() {
    }

    public final void a(Drawable drawable) {
    }

    public final void a(Exception e, Drawable drawable) {
    }

    public final void b(Drawable drawable) {
    }

    public final b_2 e() {
        return this.holder.getRequest();
    }
}
