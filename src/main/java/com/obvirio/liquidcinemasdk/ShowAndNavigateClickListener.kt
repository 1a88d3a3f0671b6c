/*
 * Shows the loading overlay on click, then 10 ms later cancels loading and opens
 * VideoSixGridActivity with extra_show_video_or_main set to main.
 */
package com.obvirio.liquidcinemasdk

import android.content.Intent
import android.os.Handler
import android.view.View

class ShowAndNavigateClickListener(private val mActivity: CollectionActivity) : View.OnClickListener {

  override fun onClick(v: View?) {
    // A failure showing the overlay is swallowed, so navigation still goes ahead.
    try {
      mActivity.flLoading.visibility = View.VISIBLE
    } catch (ignored: Exception) {
    }

    val handler = Handler()
    handler.postDelayed({
      mActivity.cancelLoading()
      val intent = Intent(mActivity, VideoSixGridActivity::class.java)
      intent.putExtra("extra_show_video_or_main", "main")
      mActivity.startActivity(intent)
    }, 10)
  }

}
