package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its signatures, and SDK 35 lacks it, so WallpaperManager could not load at all under tests. No
 * method that takes it is reached on SDK 35.
 */
public final class WallpaperDescription {
}
