package android.app.wallpaper;

/**
 * Test-only placeholder. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * method signatures, and SDK 35 lacks it: without it WallpaperManager cannot load under SDK 35.
 */
public final class WallpaperDescription {
}
