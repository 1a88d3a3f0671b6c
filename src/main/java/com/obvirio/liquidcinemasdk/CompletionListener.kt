/*
 * On playback completion, calls onVideoComplete only when the current position plus a 1000 ms
 * allowance reaches the helper's totalDuration; otherwise it does nothing.
 */
package com.obvirio.liquidcinemasdk

import android.media.MediaPlayer

internal class CompletionListener(private val preparedTask: PreparedDelayedTask) : MediaPlayer.OnCompletionListener {

  override fun onCompletion(mp: MediaPlayer?) {
    val mediaPlayer = preparedTask.preparedListener.videoPlayer.mediaPlayer
    if (mediaPlayer != null) {
      val playbackPosition = mediaPlayer!!.currentPosition + 1000 // this value is an approximation
      if (playbackPosition >= preparedTask.preparedListener.videoPlayer.mVideoHelper.totalDuration) {
        preparedTask.preparedListener.videoPlayer.mVideoHelper.onVideoComplete()
      }
    }
  }
}
