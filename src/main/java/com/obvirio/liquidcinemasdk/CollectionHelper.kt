/*
 * Loads the child projects of one collection and then starts playback in the host activity. The
 * init block builds a JsonDownloadPresenter with this object as its view and asks it straight away
 * to load projectInfo.projectUrl, so loading starts as soon as the helper is constructed. The
 * error, toast, cache and empty-result callbacks only log. showItemsFromServer is the one that
 * acts: it stores the children on projectInfo, rebuilds ConstantLc's flat item list, picks the
 * first or last child and passes that child's flat index to startPlayback.
 */
package com.obvirio.liquidcinemasdk

import android.app.Activity
import android.util.Log
import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadContract
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadPresenter

class CollectionHelper(
    private val activity: Activity,
    private val projectInfo: LcProjectInfo,
    private val bPlayLastFromCollection: Boolean
) : JsonDownloadContract.View {
    private val logTag = "GetCollectionHelper"

    private var active = true

    private var presenter: JsonDownloadContract.Presenter

    init {
        val userProfileRepository = Injection.provideUserProfileRepository(activity)
        val lcProjectRepository = Injection.provideLcProjectRepository(activity)
        val appSettingsHelper = Injection.provideLcProjectLocalDataSource(activity)
        presenter = JsonDownloadPresenter(
            lcProjectRepository,
            userProfileRepository,
            this,
            appSettingsHelper
        )
        presenter.loadLcProjects(true, projectInfo.projectUrl)
    }

    override fun isActive(): Boolean {
        return active
    }

    override fun showErrorMsg(errorCode: Int) {
        Log.e(logTag, "showErrorMsg()" + errorCode)
    }

    override fun showToast(message: String?) {
        Log.e(logTag, "showToast()" + message)
    }


    override fun showItemsFromCache(projectInfos: ArrayList<LcProjectInfo>?, bForceRefresh: Boolean) {
        Log.e(logTag, "showItemsFromCache()")
    }

    override fun showEmptyMessage() {
        Log.e(logTag, "showEmptyMessage()")
    }

    override fun showItemsFromServer(projectInfos: ArrayList<LcProjectInfo>?, isDownloadSuccessful: Boolean) {
        if (isDownloadSuccessful) {
            try {
                if (projectInfos != null && projectInfos.size > 0) {
                    projectInfo.childProjects = projectInfos
                    // The search below walks this rebuilt list, so it has to be set before the
                    // loop. The empty-result branch rebuilds it the same way, so the list is
                    // refreshed in both cases.
                    ConstantLc.setLinearItems(AppUtils.flattenProjects(Constants.mItems))
                    val lastPlayedProjectID: String
                    // Example: with three children and bPlayLastFromCollection true, the id of
                    // child 2 is chosen. If that id sits at position 5 of mLinearItems,
                    // startPlayback(5) runs. A blank id, or no match, leaves the index at -1.
                    lastPlayedProjectID = if (bPlayLastFromCollection) {
                        projectInfo.childProjects[projectInfo.childProjects.size - 1].id
                    } else {
                        projectInfo.childProjects[0].id
                    }
                    var specificProjectInfo = -1
                    for (i in ConstantLc.mLinearItems.indices) {
                        if (lastPlayedProjectID != null && lastPlayedProjectID.isNotBlank()) {
                            if (ConstantLc.mLinearItems[i].id == lastPlayedProjectID) {
                                specificProjectInfo = i
                                break
                            }
                        }
                    }
                    startPlayback(specificProjectInfo)
                    return
                } else {
                    projectInfo.childProjects = ArrayList<LcProjectInfo>()
                    ConstantLc.setLinearItems(AppUtils.flattenProjects(Constants.mItems))
                }
            } catch (e: Exception) {
                // An exception from anywhere in the try block, including startPlayback on the
                // success path, is logged here. Control then falls through to startPlayback(0)
                // below.
                Log.e(logTag, "showItemsFromServer() " + e.message)
            }
        }
        // Without children to choose from, playback starts at index 0.
        startPlayback(0)
    }

    /**
     * Forwards the index to whichever of the two supported activity types hosts this helper. For
     * any other activity nothing starts.
     */
    private fun startPlayback(specificIndex: Int) {
        if (activity is VideoSixGridActivity) {
            activity.startMovieFromNative(specificIndex)
        }
        if (activity is UpNextActivity) {
            activity.checkDownloadAndPlay(specificIndex)
        }
    }

}
