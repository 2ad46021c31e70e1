/*
 * Drives the receiver that InterstitialHelperBase listens with through a Robolectric local
 * broadcast channel, checking when a playback broadcast updates the static lastAudioItem and
 * clears awaitingAudioItem. Setup puts a fresh channel and receiver into those shared static
 * fields before each test. Each step sets the statics, broadcasts, then asserts.
 */
package com.myapp.Wallpaper.For.Girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    @Before
    public void listen() {
        // Replacing the static channel and receiver before every test keeps them bound to the
        // current Robolectric application rather than to one left from an earlier test.
        InterstitialHelperBase.audioChannel = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.audioChannel.registerReceiver(InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
    }

    private void broadcast(PlaybackEvents.PlaybackState state) {
        // sendBroadcastSync runs the receiver before returning, so the assertions that follow
        // already see its effect.
        InterstitialHelperBase.audioChannel.sendBroadcastSync(new Intent("").putExtra("", state.name()));
    }

    /**
     * The hidden action and extra names are all empty, so a broadcast carries the state and the
     * item under one name and the stored item is what stands there; the item is marked by a
     * placeholder to see which broadcast stored.
     */
    @Test
    public void onlyTheFirstPausedBroadcastWhileAwaitingStores() {
        AudioItem untouched = new AudioItem("untouched");
        InterstitialHelperBase.lastAudioItem = untouched;
        InterstitialHelperBase.awaitingAudioItem = false;
        // With awaitingAudioItem false, even a Paused broadcast must leave the item as it was.
        broadcast(PlaybackEvents.PlaybackState.Paused);
        assertEquals(untouched, InterstitialHelperBase.lastAudioItem);

        InterstitialHelperBase.awaitingAudioItem = true;
        // While awaiting, a Playing broadcast stores nothing either; only Paused counts.
        broadcast(PlaybackEvents.PlaybackState.Playing);
        assertEquals(untouched, InterstitialHelperBase.lastAudioItem);

        // The first Paused while awaiting stores what the broadcast carries (null here) and clears
        // the flag.
        broadcast(PlaybackEvents.PlaybackState.Paused);
        assertNull(InterstitialHelperBase.lastAudioItem);
        assertEquals(false, InterstitialHelperBase.awaitingAudioItem);

        // Once the flag is cleared, a second Paused must not overwrite the item again.
        InterstitialHelperBase.lastAudioItem = untouched;
        broadcast(PlaybackEvents.PlaybackState.Paused);
        assertEquals(untouched, InterstitialHelperBase.lastAudioItem);
    }
}
