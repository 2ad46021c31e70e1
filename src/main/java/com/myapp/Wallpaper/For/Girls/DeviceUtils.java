/*
 * Static checks against WallpaperManager using the application context, so they work only after
 * AndromoApplication.onCreate has set the instance. isWallpaperDisabled asks whether setting is
 * allowed only when wallpapers are supported.
 */
package com.myapp.Wallpaper.For.Girls;

import android.app.WallpaperManager;

/**
 * Asks the platform what this device allows.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when the device has no wallpaper at all.
     */
    public static boolean isWallpaperUnsupported() {
        return !WallpaperManager.getInstance(AndromoApplication.getInstance()).isWallpaperSupported();
    }

    /**
     * True when the device has no wallpaper or the user may not change it.
     */
    public static boolean isWallpaperDisabled() {
        return isWallpaperUnsupported()
                || !WallpaperManager.getInstance(AndromoApplication.getInstance()).isSetWallpaperAllowed();
    }
}
