/*
 * Holds only the nested PlaybackState enum; the private constructor prevents instances.
 */
package com.myapp.Wallpaper.For.Girls;

/**
 * Playback events broadcast by the audio service.
 */
public final class PlaybackEvents {

    private PlaybackEvents() {
    }

    public enum PlaybackState {
        Playing,
        Paused
    }
}
