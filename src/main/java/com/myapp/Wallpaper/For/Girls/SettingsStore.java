/*
 * Reads the int under "index" in the private "settings" preferences file, opening the preferences
 * on every call.
 */
package com.myapp.Wallpaper.For.Girls;

import android.content.Context;

/**
 * The app's stored settings.
 */
public final class SettingsStore {

    private SettingsStore() {
    }

    /**
     * The stored index of the last shown item, 0 when none is stored.
     */
    public static int readIndex(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("index", 0);
    }
}
