/*
 * Receives the repository's results for one load and turns them into a view update. onDataLoaded
 * builds a list of demo projects, added only when the load is not an explicit download, followed
 * by the sorted projects. It filters that list and shows it as cache or server items. Between
 * steps it rechecks the presenter's cancelled flag and the view's isActive, so a cancelled load or
 * a closed screen receives nothing. onDataNotAvailable reports a failed server load, and showToast
 * forwards messages under the same checks.
 */
package com.obvirio.liquidcinemasdk.jsonDownload

import android.util.Log
import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.jsonDownload.data.LcProjectDataSource.LoadLcProjectsCallback

internal class ProjectsLoadCallback(private val presenter: JsonDownloadPresenter, private val isDownload: Boolean, private val forceRefresh: Boolean) : LoadLcProjectsCallback {

    override fun onDataLoaded(projects: ArrayList<LcProjectInfo>?, isFromCache: Boolean) {
        val start = System.nanoTime()
        if (!presenter.cancelled && presenter.presenterView.isActive()) {
            // Demo projects come first, ahead of the loaded projects; only the loaded projects are
            // sorted.
            val entireList = ArrayList<LcProjectInfo>()

            if (!isDownload) {
                try {
                    val demoList = presenter.contextHelper.getDemoProjects()

                    if (demoList != null && demoList.size > 0) {
                        entireList.addAll(demoList)
                    }
                } catch (e: Exception) {
                    Log.e(presenter.tag, "getEntireProjects() Parse demo video error: " + e.message)
                }

            }

            if (!presenter.cancelled && presenter.presenterView.isActive()) {
                if (projects != null && projects.size > 0) {
                    entireList.addAll(presenter.sortProjects(projects))
                }

                if (!presenter.cancelled && presenter.presenterView.isActive()) {
                    try {
                        // Filtering runs on the combined list, so demo projects follow the same
                        // id, country and state rules; if it throws, display still goes ahead with
                        // the list as filtering left it.
                        presenter.filterProjects(entireList)
                    } catch (e: Exception) {

                    }

                    if (!presenter.cancelled && presenter.presenterView.isActive()) {
                        // Cache results pass forceRefresh on to the view.
                        if (isFromCache) {
                            presenter.presenterView.showItemsFromCache(entireList, forceRefresh)
                        } else {
                            // Data arrived, so the download is reported as successful.
                            presenter.presenterView.showItemsFromServer(entireList, true)
                        }
                    }
                }
            }
        }
    }

    override fun onDataNotAvailable(isFromCache: Boolean) {
        // A cache miss leads to no view call; a server miss shows a null list with
        // isDownloadSuccessful set to false.
        val isUsable = !isFromCache && presenter.presenterView.isActive()

        if (isUsable) {
            presenter.presenterView.showItemsFromServer(null, false)
        }
    }

    override fun showToast(message: String?) {
        val isUsable = !presenter.cancelled && presenter.presenterView.isActive()

        if (isUsable) {
            presenter.presenterView.showToast(message)
        }
    }
}
