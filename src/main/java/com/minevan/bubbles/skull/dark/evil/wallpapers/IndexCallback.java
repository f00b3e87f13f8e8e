/*
 * The contract for reporting which entry position the user tapped.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

/**
 * Receives the position of a tapped index entry.
 */
public interface IndexCallback {
    void onIndexSelected(int index);
}
