/*
 * Dismisses the activity's current snackbar, if there is one, on any scroll change of the observed
 * view.
 */
package com.obvirio.liquidcinemasdk

import android.view.View

class SnackbarDismissScrollChangeListener(private val mActivity: CollectionActivity) : View.OnScrollChangeListener {

  override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    if (mActivity.snackbar != null) {
      mActivity.snackbar!!.dismiss()
    }
  }
}
