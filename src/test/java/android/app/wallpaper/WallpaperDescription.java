package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which SDK 35 lacks; with it
 * missing, WallpaperManager cannot load under the tests. It is only named, never used.
 */
public final class WallpaperDescription {
}
