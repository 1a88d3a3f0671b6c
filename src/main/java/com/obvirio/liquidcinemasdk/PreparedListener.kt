/*
 * Handles preparation unless the helper is finishing or has no sdkEventsHelper. It stops
 * reinitialisation, starts playback, enables insert VR, records playStartTime and hides the
 * progress wheel and buffering reticle. It then posts PreparedDelayedTask to run 500 ms later.
 */
package com.obvirio.liquidcinemasdk

import android.media.MediaPlayer
import android.os.Handler

internal class PreparedListener(internal val videoPlayer: VideoMediaPlayer) : MediaPlayer.OnPreparedListener {

  override fun onPrepared(mediaplayer: MediaPlayer?) {
    if (videoPlayer.mVideoHelper.isFinishing) {
      return
    }
    if (videoPlayer.mVideoHelper.sdkEventsHelper == null) {
      // nothing to render into
      return
    }
    if (videoPlayer.mVideoHelper.sdkEventsHelper != null) {
      videoPlayer.mVideoHelper.sdkEventsHelper!!.stopVideoReinitialize()
    }
    // Playback starts at once but is paused, together with the renderer, when the events helper
    // reports that the video is not ready.
    videoPlayer.mediaPlayer?.start()
    if (!videoPlayer.mVideoHelper.sdkEventsHelper!!.isVideoReady()) {
      videoPlayer.mediaPlayer?.pause()
      videoPlayer.mVideoHelper.sdkEventsHelper!!.pauseRenderer()
    }
    videoPlayer.mVideoHelper.enableInsertVr()
    videoPlayer.mVideoHelper.playStartTime = System.currentTimeMillis()
    videoPlayer.mVideoHelper.setProgressWheelVisible(false)
    if (videoPlayer.mVideoHelper.sdkEventsHelper != null) {
      videoPlayer.mVideoHelper.sdkEventsHelper!!.setBufferingReticle(false)
    }
    // Handler() binds to the calling thread's looper, so the delayed task runs on the thread that
    // received onPrepared.
    Handler().postDelayed(PreparedDelayedTask(this), 500)
  }
}
