/*
 * Fades a MediaPlayer out over durationMs in steps 100 ms apart on the given Handler, starting it
 * first if it is not playing. When the time is used up, it stops, resets and releases the player,
 * so the caller must not use that MediaPlayer after the fade ends.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;
import android.os.Handler;

final class MusicFadeOutRunnable implements Runnable {
    private VideoHelper helper;
    private int durationMs;
    private MediaPlayer mediaPlayer;
    private Handler handler;
    private float remaining;
    private float volume;

    MusicFadeOutRunnable(VideoHelper helper, int durationMs, MediaPlayer mp, Handler handler) {
        this.helper = helper;
        this.durationMs = durationMs;
        this.mediaPlayer = mp;
        this.handler = handler;
        remaining = durationMs;
        volume = 0.0F;
    }

    @Override
    public final void run() {
        if (!this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
        }
        remaining -= 100.0F;
        // With durationMs 1000, remaining goes 900, 800 and so on, so the volume drops by 0.1 each
        // step and the tenth step sets 0.0.
        volume = ((float) (remaining * 1.0F / durationMs));
        if (this.helper.spatDecoder == null) {
            this.mediaPlayer.setVolume(volume, volume);
        }
        if (remaining > 0) {
            handler.postDelayed(this, 100L);
            return;

        }
        // This teardown runs only on the final step, once remaining has reached zero or below.
        this.mediaPlayer.stop();
        this.mediaPlayer.reset();
        this.mediaPlayer.release();
    }
}
