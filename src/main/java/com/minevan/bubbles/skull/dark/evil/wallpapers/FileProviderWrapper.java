/*
 * Subclasses the support-library FileProvider unchanged, giving it its own class name.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
