/*
 * Drives loading of the project list. loadLcProjects cancels any pending work, picks a download
 * path, and hands that path, a parser and a ProjectsLoadCallback to the cached repository. The
 * parser is chosen once at construction from ApiConfig.isCmsEnabled; in CMS mode it is configured
 * with the team URL and the token before each load. The volatile cancelled flag is shared with the
 * callback, which checks it between steps and uses sortProjects and filterProjects to shape the
 * list. As JsonContract.View, the presenter passes parser messages on to the view only while the
 * view is active.
 */
package com.obvirio.liquidcinemasdk.jsonDownload

import android.support.annotation.MainThread
import android.text.TextUtils
import android.util.Log
import com.obvirio.liquidcinemasdk.ApiConfig
import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.json.GeoRestrictionChecker
import com.obvirio.liquidcinemasdk.json.JsonContract
import com.obvirio.liquidcinemasdk.json.JsonParsePresenter
import com.obvirio.liquidcinemasdk.json.JsonCmsPresenter
import com.obvirio.liquidcinemasdk.jsonDownload.data.CachedLcProjectDataSource
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository
import java.util.Collections

/**
 * Loads the project list and updates the UI as required.
 */

class JsonDownloadPresenter(
        private val repository: CachedLcProjectDataSource,
        private val userProfileRepository: UserProfileRepository,
        internal val presenterView: JsonDownloadContract.View,
        internal val contextHelper: AppSettingsHelper) : JsonContract.View, JsonDownloadContract.Presenter {

    private var parsePresenter: JsonContract.Presenter? = null

    private val comparator: Comparator<LcProjectInfo> = ProjectNameComparator

    internal val tag = "JsonDownloadPresenter"

    /**
     * Volatile, so writes made here are seen by the callback on whatever thread it runs;
     * cancelWork sets it and each new load clears it.
     */
    @Volatile
    internal var cancelled = false

    init {
        parsePresenter = if (ApiConfig.isCmsEnabled) {
            JsonCmsPresenter(this)
        } else {
            JsonParsePresenter(this)
        }
    }

    override fun start() {}


    override fun showErrorMsg(errorCode: Int) {
        if (presenterView.isActive()) {
            presenterView.showErrorMsg(errorCode)
        }
    }

    override fun showToast(message: String) {
        if (presenterView.isActive()) {
            presenterView.showToast(message)
        }
    }

    /**
     * Flags the presenter and asks the repository to drop its pending fetch, so the callback of an
     * older load stops before it updates the view.
     */
    override fun cancelWork() {
        cancelled = true
        repository.cancelGetProjects()
    }

    @MainThread
    override fun loadLcProjects(bForceRefresh: Boolean, jsonPath: String?) {
        // Any earlier load is cancelled first, and the flag is then cleared so the checks in the
        // new callback pass.
        cancelWork()

        cancelled = false

        // A non-empty jsonPath marks an explicit download: it becomes the path, and the callback
        // adds no demo projects.
        val isDownload = !jsonPath.isNullOrEmpty()

        try {
            val start = System.nanoTime()

            if (ApiConfig.isCmsEnabled) {
                // The cast holds because init picked JsonCmsPresenter under the same
                // isCmsEnabled flag.
                val cmsPresenter = parsePresenter as JsonCmsPresenter
                // Puts the current team id into ApiConfig.projectsUrlTemplate through
                // String.format.
                val projectUrl = String.format(ApiConfig.projectsUrlTemplate, userProfileRepository.getCurrentTeamId())
                cmsPresenter.configure(projectUrl,
                        ApiConfig.publishedBranchingUrl, ApiConfig.branchingUrl,
                        ApiConfig.publishedCollectionsUrl, ApiConfig.collectionsUrl,
                        ApiConfig.apiTokenParam,
                        userProfileRepository.getToken())
            }
            val white = userProfileRepository.getToken_excludingWhiteLabelToken()


            val apiToken = white?.length?:0

            if (!cancelled) {
                // The path is the given jsonPath if there is one; otherwise projectsApiUrl with
                // the token as the api_token query parameter when a token exists, for example
                // token abc gives projectsApiUrl + "?api_token=abc"; otherwise teamUrl.
                val downloadPath: String = if (isDownload) {
                    jsonPath!!
                } else if (!TextUtils.isEmpty(userProfileRepository.getToken())) {
                    ApiConfig.projectsApiUrl + "?api_token=" + userProfileRepository.getToken()
                } else {
                    ApiConfig.teamUrl
                }

                // The repository reports back through ProjectsLoadCallback, which carries
                // isDownload and bForceRefresh for its demo and display choices; parsePresenter is
                // always set by init.
                repository.getProjects(bForceRefresh, downloadPath,
                        isDownload, repository.getCustomSystemLanguage(), parsePresenter!!,
                        ProjectsLoadCallback(this, isDownload, bForceRefresh))

            }
        } catch (e: Exception) {
            // An exception during setup is only logged, and the view is not notified from here.
            Log.e(tag, "loadLcProjects() loading cache error!!!! : " + e.message)
        }

    }

    /**
     * Sorts in place with ProjectNameComparator and returns the same list; if sorting fails, the
     * failure is logged and the list is returned in whatever order the sort left it.
     */
    internal fun sortProjects(projectInfos: ArrayList<LcProjectInfo>): ArrayList<LcProjectInfo> {
        try {
            Collections.sort(projectInfos, this.comparator)
        } catch (e: Exception) {
            Log.e(tag, "updateVideoListImp() Parse JSON video error: " + e.message)
        }

        return projectInfos
    }

    internal fun filterProjects(projects: ArrayList<LcProjectInfo>?) {
        // Null or empty input returns at once; other lists are changed in place.
        if (projects == null || projects.size <= 0) return
        // Walking from the end means removeAt(i) does not shift the indices that are still to be
        // visited.
        for (i in projects.indices.reversed()) {
            // Project type 2 (collection) holds child projects, which are filtered as well
            if (projects[i].projectType == 2) {
                // Children are filtered before the parent is checked, even if the collection
                // itself is removed afterwards.
                filterProjects(projects[i].childProjects)
            }

            // Without CMS, a project type 2 entry with no id is kept for its children; with CMS, any
            // entry with no id is dropped.
            if (!ApiConfig.isCmsEnabled) {
                if (TextUtils.isEmpty(projects[i].id) && projects[i].projectType != 2) {
                    projects.removeAt(i)
                    continue
                }
            } else if (TextUtils.isEmpty(projects[i].id)) {
                projects.removeAt(i)
                continue
            }

            // While storage is not ready, this drops every project that is blocked in the country
            // or whose state (publication status) is not 1 (published).
            if ((GeoRestrictionChecker.isBlockedInCountry(projects[i]) || projects[i].state != 1) && !contextHelper.isStorageReady()) {
                projects.removeAt(i)
            }
        }
    }
}
