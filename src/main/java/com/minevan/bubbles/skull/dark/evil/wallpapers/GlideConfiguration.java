package com.minevan.bubbles.skull.dark.evil.wallpapers;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Prefers ARGB_8888 decoding: full colour and alpha at 4 bytes per pixel.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    @Override
    public final void a(f_2 builder) {
        builder.g=DecodeFormat.PREFER_ARGB_8888;
    }

}
