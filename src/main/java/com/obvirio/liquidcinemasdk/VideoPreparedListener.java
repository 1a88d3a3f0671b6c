/*
 * Once the video is prepared, hides the loading wheel if one was given and starts playback. The
 * activity argument is not stored.
 */
package com.obvirio.liquidcinemasdk;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.obvirio.liquidcinemasdk.view.ProgressWheel;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener{
    private ProgressWheel progressWheel;
    private VideoView videoView;

    VideoPreparedListener(InstructionVideoActivity activity, ProgressWheel progressWheel, VideoView videoView)
    {
        this.progressWheel = progressWheel;
        this.videoView = videoView;
    }

    public final void onPrepared(MediaPlayer mediaPlayer)
    {
        // The wheel is optional, but videoView must be non-null.
        if (this.progressWheel != null) {
            this.progressWheel.setVisibility(View.GONE);
        }
        this.videoView.start();
    }
}
