package com.myapp.Wallpaper.For.Girls;

import android.view.View;

/**
 * Stand-in for the ad service's settings, which are outside this app: no ad view exists, so its
 * id is View.NO_ID.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public static final class Ids {
        public static final int adViewId = View.NO_ID;

        private Ids() {
        }
    }
}
