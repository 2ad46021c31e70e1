/*
 * Stores the running Application in a static field during onCreate, so code with no Context of its
 * own can reach it; getInstance returns null before that.
 */
package com.myapp.Wallpaper.For.Girls;

import android.app.Application;

/**
 * The application object; gives classes without a context of their own (FileAssetProvider,
 * DeviceUtils, WallpaperHelper) access to the running application.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
