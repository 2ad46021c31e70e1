/*
 * Keeps static audio-related state shared by every subclass and caller: a local broadcast manager,
 * a waiting flag and the last captured AudioItem. The nested receiver turns a matching broadcast's
 * state extra into a PlaybackEvents.PlaybackState. On Paused, while awaitingAudioItem is set, it
 * stores the intent's parcelable AudioItem and clears the flag. Every other state is ignored.
 */
package com.myapp.Wallpaper.For.Girls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    static AudioServiceReceiver audioServiceReceiver;
    static LocalBroadcastManager audioChannel;
    static boolean awaitingAudioItem;
    static AudioItem lastAudioItem;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String stateName = intent.getStringExtra("");
                PlaybackEvents.PlaybackState playbackState = PlaybackEvents.PlaybackState.valueOf(stateName);

                switch (playbackState) {
                    case Paused:
                        // Clearing the flag means only the first pause after it is raised gets
                        // captured.
                        if (awaitingAudioItem) {
                            lastAudioItem = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
