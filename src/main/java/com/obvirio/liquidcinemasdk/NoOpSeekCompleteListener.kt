/*
 * Seek-complete listener that ignores every completed seek.
 */
package com.obvirio.liquidcinemasdk

import android.media.MediaPlayer

object NoOpSeekCompleteListener : MediaPlayer.OnSeekCompleteListener {
  override fun onSeekComplete(mp: MediaPlayer?) {
    // no op
  }
}
