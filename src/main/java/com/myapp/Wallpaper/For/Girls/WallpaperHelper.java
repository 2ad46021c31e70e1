/*
 * Each check resolves an implicit intent against the application's PackageManager, so it needs
 * AndromoApplication to be created. openFallbackPicker checks nothing itself. startActivity throws
 * ActivityNotFoundException when no picker exists, so callers check hasFallbackPicker first.
 */
package com.myapp.Wallpaper.For.Girls;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Routes for setting a wallpaper: the "Set as" chooser (ACTION_ATTACH_DATA) and, when no app takes
 * it, the system wallpaper picker (ACTION_SET_WALLPAPER).
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    private static boolean isHandled(Intent intent) {
        PackageManager packageManager = AndromoApplication.getInstance().getPackageManager();
        // resolveActivity gives null when no installed activity matches the intent.
        return intent.resolveActivity(packageManager) != null;
    }

    /**
     * True when some app takes an image through the "Set as" chooser.
     */
    public static boolean supportsChooser() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasFallbackPicker() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openFallbackPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
