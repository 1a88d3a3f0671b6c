/*
 * Starts a project load only when none is running and a presenter exists: it sets isLoading, shows
 * the list, hides the empty message, computes the preferred screen size, then calls loadLcProjects
 * with projectUrl.
 */
package com.obvirio.liquidcinemasdk

import android.view.View

class LoadProjectsTask(
    private val mActivity: CollectionActivity,
    private val isReload: Boolean) : Runnable {

  override fun run() {
    try {
      // The isLoading check stops a second run from starting another load while one is flagged as
      // running.
      if (!mActivity.isLoading && mActivity.presenter != null) {
        mActivity.isLoading = true
        mActivity.mRecyclerView.visibility = View.VISIBLE
        mActivity.mMessageEmpty.visibility = View.GONE
        VideoQualityUtils.getPreferredScreenSize(mActivity)
        val downloadPresenter = mActivity.presenter ?: return
        downloadPresenter.loadLcProjects(isReload, mActivity.projectUrl)
      }
    } catch (e: Exception) {
      e.stackTrace.toString()
    }

  }
}
