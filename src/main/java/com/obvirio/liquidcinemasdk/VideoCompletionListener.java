/*
 * Closes the instruction video activity as soon as playback reaches the end.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener{
    private InstructionVideoActivity activity;

    VideoCompletionListener(InstructionVideoActivity activity)
    {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer mediaPlayer)
    {
        this.activity.finish();
    }
}
