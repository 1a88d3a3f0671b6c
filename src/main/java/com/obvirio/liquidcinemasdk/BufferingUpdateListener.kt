/*
 * Turns MediaPlayer buffering reports into enabling or disabling insert VR on the video helper,
 * using bufferPercent and bufferTime on the VideoMediaPlayer as shared state. For .m3u8 sources
 * the percent alone decides. For other sources insert VR is enabled once the percent has stayed
 * the same, below 100, for more than a second.
 */
package com.obvirio.liquidcinemasdk

import android.media.MediaPlayer

internal class BufferingUpdateListener(private val videoPlayer: VideoMediaPlayer) : MediaPlayer.OnBufferingUpdateListener {

  override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
    if (videoPlayer.mVideoHelper.videoUrl?.toLowerCase()?.contains(".m3u8") == true) {
      if (percent <= 0) {
        videoPlayer.mVideoHelper.enableInsertVr()
      } else {
        videoPlayer.mVideoHelper.disableInsertVr()
      }
      return
    }
    if (percent < 100) {
      if (videoPlayer.bufferPercent == 0L || percent < videoPlayer.bufferPercent) {
        videoPlayer.bufferTime = System.currentTimeMillis()
        videoPlayer.bufferPercent = percent.toLong()
      }
      // E.g. a report of 40 followed by another 40 about 1200 ms later enables insert VR, while a
      // report of 45 in between restarts the clock.
      if (videoPlayer.bufferPercent == percent.toLong()) {
        if (System.currentTimeMillis() - videoPlayer.bufferTime > 1000) { // 1 second
          videoPlayer.mVideoHelper.enableInsertVr()
        }
      } else {
        if (videoPlayer.bufferPercent < percent) {
          videoPlayer.bufferTime = System.currentTimeMillis()
          videoPlayer.bufferPercent = percent.toLong()
        }
      }
    } else {
      videoPlayer.mVideoHelper.disableInsertVr()
    }
  }

}
