/*
 * Adapts an Android MediaPlayer to the VideoPlayer interface. load replaces any old player, wires
 * up the listener classes, resolves the source through mVideoHelper and calls prepareAsync, after
 * which PreparedListener starts playback. bufferTime and bufferPercent are state shared with
 * BufferingUpdateListener. Size changes raise a flag that callers read with hasVideoSizeChanged
 * and clear with clearVideoSizeChanged.
 */
package com.obvirio.liquidcinemasdk

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.Surface

class VideoMediaPlayer(
    mContext: Context,
    internal val mVideoHelper: VideoHelper) : VideoPlayer(), MediaPlayer.OnVideoSizeChangedListener {

  internal var mediaPlayer: MediaPlayer? = null
  /**
   * Written only by BufferingUpdateListener: the time the percent last changed and that percent,
   * where 0 means none has been recorded yet.
   */
  internal var bufferTime: Long = 0
  internal var bufferPercent: Long = 0
  private val logTag = "VideoMediaPlayer"
  private var videoWidth: Int = 0
  private var videoHeight: Int = 0

  /**
   * Starts true so the first frame is treated as a size change until clearVideoSizeChanged runs.
   */
  private var hasSizeChanged: Boolean = true

  override fun hasVideoSizeChanged(): Boolean = hasSizeChanged

  override fun load(moviePath: String) {
    // An earlier player is reset and released, so only one native player is held at a time.
    if (mediaPlayer != null) {
      Log.e(logTag, "cleanup existing media player")
      mediaPlayer!!.reset()
      mediaPlayer!!.release()
    }
    try {
      mediaPlayer = MediaPlayer()
      mediaPlayer!!.reset()
      mediaPlayer!!.setScreenOnWhilePlaying(true)
      mediaPlayer!!.setOnVideoSizeChangedListener(this)
      mediaPlayer!!.setOnSeekCompleteListener(NoOpSeekCompleteListener)
      // These early returns leave the new player without a data source or a prepared listener, so
      // nothing plays.
      if (!mVideoHelper.isValidVideoSource(moviePath)) return
      val videoPath = mVideoHelper.resolveVideoUrl() ?: return
      if (videoPath == "") return
      mediaPlayer!!.setDataSource(videoPath)
      Log.e(logTag, "videoPath$videoPath")
      mediaPlayer!!.setOnErrorListener(ErrorLogListener)
      mediaPlayer!!.setOnBufferingUpdateListener(BufferingUpdateListener(this))
      mediaPlayer!!.setOnInfoListener(NoOpInfoListener)
      mVideoHelper.fadeBranchingOn()
      mediaPlayer!!.setOnPreparedListener(PreparedListener(this))
      mediaPlayer!!.prepareAsync()
    } catch (ex: Exception) {
      mVideoHelper.showVideoNotFound("local")
      Log.e(logTag, ex.message ?: "")
    }
  }

  override fun setSurface(surface: Surface) {
    mediaPlayer?.setSurface(surface)
  }

  override fun clearVideoSizeChanged() {
    hasSizeChanged = false
  }

  override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
    // A zero dimension is ignored, and a change in either dimension sets the flag. For example,
    // 1920x1080 followed by 1920x960 sets it, while a repeated 1920x1080 leaves it unchanged.
    if (width != 0 && height != 0) {
      if (videoWidth != width) {
        hasSizeChanged = true
      } else if (videoHeight != height) {
        hasSizeChanged = true
      }
      videoWidth = width
      videoHeight = height
    } else {
      Log.e(logTag, "The video size is 0. Could be because there was no video, no display surface was set, or the value was not determined yet.")
    }
  }

  override fun setVolume(volume: Float) {
    mediaPlayer?.setVolume(volume, volume)
  }

  override fun isPlaying(): Boolean =
      mediaPlayer?.isPlaying ?: false

  /**
   * Returns true as soon as a player object exists, even before onPrepared has fired.
   */
  override fun isPrepared(): Boolean =
      if (mediaPlayer == null) false else true

  override fun getCurrentPosition(): Int =
      mediaPlayer?.currentPosition ?: 0

  override fun getDuration(): Int =
      mediaPlayer?.duration ?: 0

  override fun getVideoWidth(): Int =
      mediaPlayer?.videoWidth ?: 0

  override fun getVideoHeight(): Int =
      mediaPlayer?.videoHeight ?: 0

  override fun start() {
    mediaPlayer?.start()
    mVideoHelper.playStartTime = System.currentTimeMillis()
  }

  override fun pause() {
    mediaPlayer?.pause()
    // Pause also resets playStartTime, so it marks the last start or pause.
    mVideoHelper.playStartTime = System.currentTimeMillis()
  }

  override fun seekTo(i: Int) {
    mediaPlayer?.seekTo(i)
  }

  /**
   * Dropping the MediaPlayer is all a stop needs: the next load creates a new one.
   */
  override fun stop() {
    release()
  }

  override fun release() {
    // The prepared listener is cleared before teardown so a pending preparation cannot start
    // playback. stop throws IllegalStateException in states such as idle, which is only logged.
    if (mediaPlayer != null) {
      mediaPlayer!!.setOnPreparedListener(null)
      try {
        mediaPlayer!!.stop()
      } catch (ex: IllegalStateException) {
        Log.e(logTag, ex.message ?: "")
      }
      mediaPlayer!!.reset()
      mediaPlayer!!.release()
      mediaPlayer = null
    }
  }

}
