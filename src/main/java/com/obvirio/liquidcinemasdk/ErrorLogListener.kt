package com.obvirio.liquidcinemasdk

import android.media.MediaPlayer
import android.util.Log

/**
 * Logs media errors without handling them.
 */
object ErrorLogListener : MediaPlayer.OnErrorListener {
  override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
    Log.d("VideoMediaPlayer", "media error:$what extra:$extra")

    // Return false so that {@link android.media.MediaPlayer.OnCompletionListener}
    // is also called.
    return false
  }
}
