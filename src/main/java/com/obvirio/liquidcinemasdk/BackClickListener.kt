/*
 * Cancels loading on click, then finishes the activity with its exit transition on Lollipop and
 * later, or calls onBackPressed on older versions.
 */
package com.obvirio.liquidcinemasdk

import android.os.Build
import android.view.View

class BackClickListener(private val mActivity: CollectionActivity) : View.OnClickListener {

  override fun onClick(v: View?) {
    mActivity.cancelLoading()
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      mActivity.finishAfterTransition()
    } else {
      mActivity.onBackPressed()
    }
  }

}
