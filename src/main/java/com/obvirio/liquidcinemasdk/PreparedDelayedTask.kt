/*
 * Runs 500 ms after PreparedListener posts it, to finish startup. It applies the return behaviour,
 * then ends the branching fade or, when resumeTime is nonzero, sets pendingResume. If the player
 * is playing it schedules hiding the media control, and finally installs the CompletionListener.
 * Any exception stops it silently.
 */
package com.obvirio.liquidcinemasdk

internal class PreparedDelayedTask(internal val preparedListener: PreparedListener) : Runnable {

  override fun run() {
    try {
      if (preparedListener.videoPlayer.mVideoHelper.sdkEventsHelper == null) {
        return
      }
      preparedListener.videoPlayer.mVideoHelper.applyReturnBehaviour()
      if (preparedListener.videoPlayer.mVideoHelper.resumeTime == 0) {
        preparedListener.videoPlayer.mVideoHelper.endBranchingFade()
      } else {
        preparedListener.videoPlayer.mVideoHelper.pendingResume = true
      }
      if (preparedListener.videoPlayer.mediaPlayer!!.isPlaying) {
        preparedListener.videoPlayer.mVideoHelper.scheduleHideMediaControl()
      }
      preparedListener.videoPlayer.mediaPlayer?.setOnCompletionListener(CompletionListener(this))
    } catch (ignored: Exception) {
    }

  }
}
