package com.obvirio.liquidcinemasdk

/**
 * Reloads the adapter and fails if rvAdapter is null.
 */
class LoadDataTask(private val mActivity: CollectionActivity) : Runnable {

  override fun run() {
    mActivity.rvAdapter!!.loadData(true)
  }

}
