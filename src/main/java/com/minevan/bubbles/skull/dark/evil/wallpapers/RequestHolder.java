/*
 * A mutable holder shared between a fragment and its ClearingTarget: setRequest stores the latest
 * Glide request and getRequest reads it, which is null until set.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import com.bumptech.glide.request.Request;

/**
 * Keeps a Glide request so that it can be cleared later through a ClearingTarget.
 */
public class RequestHolder {

    private Request request;

    public void setRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
