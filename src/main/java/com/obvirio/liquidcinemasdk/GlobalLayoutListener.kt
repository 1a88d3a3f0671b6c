/*
 * Runs once after the first layout pass: it unregisters itself, tells the recycler view layout is
 * ready, and reloads projects when isCmsMode is set.
 */
package com.obvirio.liquidcinemasdk

import android.view.ViewTreeObserver

class GlobalLayoutListener(private val mActivity: CollectionActivity) : ViewTreeObserver.OnGlobalLayoutListener {

  override fun onGlobalLayout() {
    mActivity.mRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    mActivity.mRecyclerView.onLayoutReady()
    if (mActivity.isCmsMode) {
      mActivity.reloadProjects(true)
    }
  }

}
