/*
 * Reloads projects, with the reload flag set, whenever its view is clicked.
 */
package com.obvirio.liquidcinemasdk

import android.view.View

class ReloadClickListener(private val mActivity: CollectionActivity) : View.OnClickListener {

  override fun onClick(v: View?) {
    mActivity.reloadProjects(true)
  }
}
