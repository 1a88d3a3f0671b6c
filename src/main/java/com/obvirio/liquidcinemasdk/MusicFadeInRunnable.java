/*
 * Fades a MediaPlayer in over durationMs by re-posting itself every 100 ms on the given Handler.
 * On the first step it starts the player if it is not already playing. Each step sets the volume
 * to the share of the duration that has passed.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

final class MusicFadeInRunnable implements Runnable {
    private VideoHelper helper;
    private MediaPlayer mediaPlayer;
    private int durationMs;
    private Handler handler;
    private float elapsed;
    private float volume;

    MusicFadeInRunnable(VideoHelper helper, MediaPlayer mp, int durationMs, Handler handler) {
        this.helper = helper;
        this.mediaPlayer = mp;
        this.durationMs = durationMs;
        this.handler = handler;
        elapsed = 0.0F;
        volume = 0.0F;
    }

    @Override
    public final void run() {
        try {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            elapsed += 100.0F;
            // With durationMs 2000, each step adds 0.05, so the twentieth step reaches 1.0 and is
            // the last one posted.
            volume = ((float) (elapsed * 1.0F / durationMs));
            Log.e("seekto", "volume: " + volume);
            // When helper.spatDecoder is set, the MediaPlayer's volume is not touched, but
            // playback is still started and the timing still runs.
            if (helper.spatDecoder == null) {
                mediaPlayer.setVolume(volume, volume);
            }
            if (elapsed < durationMs) {
                handler.postDelayed(this, 100L);
            }
        } catch (Exception e) {
            Log.e("VideoHelper", "musicFadeIn() error: " + e.getMessage());
        }
    }
}
