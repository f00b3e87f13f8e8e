/*
 * Declares only the CONTENT placement.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

/**
 * Stand-in for the ad network's configuration, which is not rebuilt here: only the placement that
 * the screens name.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public enum AdPlacement {
        CONTENT
    }
}
