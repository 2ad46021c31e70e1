/*
 * Starts the given intent from the given activity as it is, adding no flags and catching nothing.
 */
package com.myapp.Wallpaper.For.Girls;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's own screens.
 */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
