package com.myapp.Wallpaper.For.Girls;

/**
 * Stand-in for the ad service, which is outside this app and not rebuilt here: it loads and
 * shows no ad, so the screens' ad calls run and leave their ad layouts empty.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void loadAds() {
    }

    public static void prepareAds() {
    }
}
