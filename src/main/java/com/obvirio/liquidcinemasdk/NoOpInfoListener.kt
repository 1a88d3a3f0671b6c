/*
 * Info listener that ignores every event and returns false.
 */
package com.obvirio.liquidcinemasdk

import android.media.MediaPlayer

object NoOpInfoListener : MediaPlayer.OnInfoListener {
  override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
    return false
  }

}
