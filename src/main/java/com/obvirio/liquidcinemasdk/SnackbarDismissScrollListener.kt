/*
 * Dismisses the activity's current snackbar, if there is one, whenever the RecyclerView reports a
 * scroll, after the base handler runs.
 */
package com.obvirio.liquidcinemasdk

import android.support.v7.widget.RecyclerView

class SnackbarDismissScrollListener(private val mActivity: CollectionActivity) : RecyclerView.OnScrollListener() {

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    if (mActivity.snackbar != null) {
      mActivity.snackbar!!.dismiss()
    }
  }
}
