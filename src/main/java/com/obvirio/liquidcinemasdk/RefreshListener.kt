/*
 * Reloads projects, with the reload flag set, on each swipe-to-refresh gesture.
 */
package com.obvirio.liquidcinemasdk

import android.support.v4.widget.SwipeRefreshLayout

class RefreshListener(private val mActivity: CollectionActivity) : SwipeRefreshLayout.OnRefreshListener {

  override fun onRefresh() {
    mActivity.reloadProjects(true)
  }
}
