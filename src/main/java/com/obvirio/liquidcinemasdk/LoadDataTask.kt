package com.obvirio.liquidcinemasdk

/**
 * Shows the loading spinner once the swipe layout is attached; the load itself starts after the
 * first layout pass.
 */
class LoadDataTask(private val mActivity: CollectionActivity) : Runnable {

  override fun run() {
    mActivity.setLoading(true)
  }

}
