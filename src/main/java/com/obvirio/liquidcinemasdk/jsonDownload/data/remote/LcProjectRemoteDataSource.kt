/*
 * Fetches a project list JSON from a server, parses it into LcProjectInfo entries, then downloads
 * each project's own JSON in parallel (or each child's JSON for type 2 entries) before reporting
 * to a callback on the main thread. getProjects resets the shared flags and queues a
 * LoadProjectsTask on the network executor. That task detects the country, parses the list through
 * parseProjectListJson, fills childless collections from the local source, and posts a
 * NotifyLoadedTask. The fields cancelled, loadSucceeded, showToast, callback and customLanguage
 * are shared by all these tasks and are written from worker threads. Every download goes through
 * downloadListJson, whose status result can clear loadSucceeded or set showToast.
 */
package com.obvirio.liquidcinemasdk.jsonDownload.data.remote

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log

import com.obvirio.liquidcinemasdk.ConstantLc
import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.FileUtils
import com.obvirio.liquidcinemasdk.ApiConfig
import com.obvirio.liquidcinemasdk.json.GeoRestrictionChecker
import com.obvirio.liquidcinemasdk.json.JsonContract
import com.obvirio.liquidcinemasdk.json.VimeoVideoStore
import com.obvirio.liquidcinemasdk.jsonDownload.AppSettingsHelper
import com.obvirio.liquidcinemasdk.jsonDownload.data.LcProjectDataSource
import com.obvirio.liquidcinemasdk.jsonDownload.data.LcProjectDataSource.LoadLcProjectsCallback
import com.obvirio.liquidcinemasdk.jsonDownload.data.local.LocalLcProjectDataSource
import com.example.android.architecture.blueprints.todoapp.util.AppExecutors

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The single instance comes from create and keeps its callback and flags between loads, so each
 * getProjects call has to reset them.
 */
internal class LcProjectRemoteDataSource/* Prevent direct instantiation.*/
private constructor(private val appExecutors: AppExecutors, private val contextHelper: AppSettingsHelper,
                    private val localDataSource: LocalLcProjectDataSource) : LcProjectDataSource {

    // Set by cancelGetProjects. LoadProjectsTask checks it before starting, parseProjectListJson
    // checks it after the list download, and NotifyLoadedTask checks it, reporting no data when it
    // is set.
    private var cancelled: Boolean = false
    // Set by any download that returns status 2. downloadProjectFiles clears it before the
    // per-project downloads, so only those downloads decide whether the auth-fail message is
    // shown.
    private var showToast: Boolean = false
    private var callback: LoadLcProjectsCallback? = null
    private var customLanguage: String? = null
    private val logTag = "LcProjectRemote"
    // Starts true and is cleared by any download whose status is neither 1 nor 3, per-project
    // downloads included. One failed project file therefore makes NotifyLoadedTask report no data
    // even when the list itself parsed.
    private var loadSucceeded: Boolean = false

    init {
        loadSucceeded = true
    }

    override fun cancelGetProjects() {
        cancelled = true
    }

    override fun getProjects(forceUpdateFromServer: Boolean, listJsonUrl: String,
                             isCollection: Boolean, customSystemLanguage: String?,
                             jsonParsePresenter: JsonContract.Presenter, callback: LcProjectDataSource.LoadLcProjectsCallback) {
        // These resets must happen before the task is queued, because the task and its download
        // threads read them; a cancel left over from an earlier load would otherwise stop this
        // one.
        cancelled = false
        loadSucceeded = true
        customLanguage = customSystemLanguage
        this.callback = callback;
        val runnable = LoadProjectsTask(this, listJsonUrl, isCollection, jsonParsePresenter, callback)
        appExecutors.networkIO().execute(runnable)
    }

    // Returns null when the list text is null or empty, when cancellation is seen after the
    // download, or when anything throws. Otherwise it returns the parsed list only after every
    // per-project download has finished, blocking the calling thread until then.
    private fun parseProjectListJson(listJsonUrl: String, isCollection: Boolean, jsonParsePresenter: JsonContract.Presenter): ArrayList<LcProjectInfo>? {
        try {
            var listJson = downloadListJson(listJsonUrl)

            if (TextUtils.isEmpty(listJson) == false) {
                if (cancelled) {
                    return null;
                }
                var list: ArrayList<LcProjectInfo> = jsonParsePresenter.parseListJson(contextHelper.getStoragePath(), listJson, customLanguage,
                        contextHelper.isStorageReady(), isCollection)
                // Runs after parsing so that the entries to fill exist, and before the Vimeo cache
                // is saved so the cache includes anything the project parsing stored.
                downloadProjectFiles(jsonParsePresenter, list, contextHelper.getStoragePath(), isCollection)
                VimeoVideoStore.saveCache(contextHelper.getStoragePath())

                return list;
            }
        } catch (e: Exception) {
            Log.e(logTag, "downloadListJson() error" + e.message)
        }

        return null
    }

    // Calls FileUtils.downloadAsString with a retry count of 3; the first value of the pair is a
    // status and the second is the body. A null pair counts as status 0, which clears
    // loadSucceeded. Example: status 3 with a body keeps success, while status 2 sets showToast
    // and also clears loadSucceeded, since 2 is neither 1 nor 3.
    private fun downloadListJson(listUrl: String): String? {
        var listJson: String? = null
        var downloadType = FileUtils.DOWNLOAD_TYPE_NORMAL
        // In CMS builds every download through this method uses the CMS JSON type, project files
        // included.
        if (ConstantLc.IS_CMS) {
            downloadType = FileUtils.DOWNLOAD_TYPE_CMS_JSON
        }

        val result = FileUtils.downloadAsString(listUrl, null, 3, downloadType)
        var status: Int
        if (result != null) {
            status = result.first!!.toInt()
            listJson = result.second
        } else {
            status = 0;
        }

        if (status == 2) {
            showToast = true
        }
        if (status != 1 && status != 3) {
            loadSucceeded = false
        }

        return listJson
    }

    private fun downloadProjectFiles(jsonParsePresenter: JsonContract.Presenter, list: ArrayList<LcProjectInfo>,
                                     storagePath: String, isCollection: Boolean) {

        try {
            showToast = false

            // Eight threads work on the same list. Each task writes into its own LcProjectInfo,
            // but all of them touch the shared flags through downloadListJson.
            val taskExecutor = Executors.newFixedThreadPool(8)
            for (index in 0 until list.size) {
                // A project with its own URL that needs no upgrade is fetched as one file. A type
                // 2 entry without a usable URL instead has each child in childProjects
                // fetched separately.
                if (list.get(index).projectUrl != null && list.get(index).projectUrl.isEmpty() == false && list.get(index).isRequireUpgrade == false) {
                    taskExecutor.submit(ProjectJsonDownloadTask(this, jsonParsePresenter, list, index, storagePath, isCollection))
                } else if (list.get(index).projectType == 2 && list.get(index).childProjects.size > 0) {
                    var childList = list.get(index).childProjects
                    for (childIndex in 0 until childList.size) {
                        taskExecutor.submit(CollectionJsonDownloadTask(this, jsonParsePresenter, list, index, childIndex, storagePath, isCollection))
                    }

                }
            }

            // shutdown followed by an unbounded awaitTermination makes this method wait for every
            // submitted download, so the entries are filled in when it returns.
            taskExecutor.shutdown()
            taskExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS)

            for (index in 0 until list.size) {
                if (list.get(index).branchVideoInfos != null) {
                    var branchList = list.get(index).branchVideoInfos
                    for (branchIndex in 0 until branchList.size) {
                        if (TextUtils.isEmpty(list.get(index).branchVideoInfos[branchIndex].still_branch_background_location) == false) {
                            StringBuilder("still image: : ").append(list.get(index).id).append("  ")
                                    .append(list.get(index).titles).append(" ").append(list.get(index).branchVideoInfos[branchIndex].still_branch_background_location)
                        }
                    }

                }
            }

            // The message is sent from this worker thread, not from the main thread.
            if (showToast == true && callback != null) {
                callback!!.showToast(contextHelper.getAuthFailMessage());
            }
        } catch (e: Exception) {
        }
    }

    // The remote source stores no language and keeps no saved projects, so this method and the two
    // after it do nothing.
    override fun getCustomSystemLanguage(): String? {
        return null
    }

    override fun saveProjects(projects: ArrayList<LcProjectInfo>?, listJsonUrl: String, isCollection: Boolean) {
    }

    override fun setCustomSystemLanguage(language: String?) {
    }

    // downloadProjectFiles passes the storage path into the parameter named listJson, and run
    // forwards it as the first argument of parseProjectJson.
    private class ProjectJsonDownloadTask internal constructor(private val source: LcProjectRemoteDataSource,
                                                               private val presenter: JsonContract.Presenter,
                                                               private val projects: ArrayList<LcProjectInfo>,

                                                               private val projectIndex: Int,
                                                               private val listJson: String,
                                                               private val isCollection: Boolean)
        : Runnable {

        override fun run() {
            LcProjectRemoteDataSource.downloadProjectJson(source, presenter, projects[projectIndex],
                    listJson, source.customLanguage, isCollection)
        }
    }

    // Works like ProjectJsonDownloadTask but targets one child of a type 2 entry, chosen by
    // collectionIndex.
    private class CollectionJsonDownloadTask internal constructor(private val source: LcProjectRemoteDataSource,
                                                                  private val presenter: JsonContract.Presenter,
                                                                  private val projects: ArrayList<LcProjectInfo>,

                                                                  private val projectIndex: Int,
                                                                  private val collectionIndex: Int,
                                                                  private val listJson: String,
                                                                  private val isCollection: Boolean)
        : Runnable {

        override fun run() {
            LcProjectRemoteDataSource.downloadProjectJson(source, presenter, projects[projectIndex].childProjects[collectionIndex],
                    listJson, source.customLanguage, isCollection)
        }
    }

    // Load projects data.
    private class LoadProjectsTask internal constructor(val owner: LcProjectRemoteDataSource,
                                                        private val listJsonUrl: String,
                                                        private val isCollection: Boolean,
                                                        private val presenter: JsonContract.Presenter,
                                                        val callback: LcProjectDataSource.LoadLcProjectsCallback) : Runnable {
        /**
         * A load cancelled before this point gets no callback at all. Any failure in country
         * detection is swallowed, so the list load still goes ahead.
         */
        override fun run() {
            if (owner.cancelled) {
                return
            }

            try {
                val server = ApiConfig.geolocationUrl;
                val detectCountry = GeoRestrictionChecker.detectCountry(true, server, ApiConfig.geoIpUrl);
                // A null or empty result leaves the stored country code unchanged.
                if (!TextUtils.isEmpty(detectCountry)) {
                    owner.contextHelper.setCountryCode(detectCountry);
                }
            } catch (e: Exception) {

            }

            val list: ArrayList<LcProjectInfo>? = parseProjectList(owner, listJsonUrl, isCollection, presenter)
            fillCollectionVideos(owner, list)

            // Posted even when the list is null, so a load that got past the first cancel check
            // always reaches the callback once on the main thread.
            val r = NotifyLoadedTask(this, list)
            owner.appExecutors.mainThread().execute(r)
        }

    }

    //Notify task
    private class NotifyLoadedTask constructor(val loader: LoadProjectsTask, val projects: ArrayList<LcProjectInfo>?) : Runnable {
        /**
         * Cancellation is checked before success. Example: loadSucceeded true with a non-null list
         * gives onDataLoaded; loadSucceeded false gives onDataNotAvailable even when the list is
         * non-null.
         */
        override fun run() {
            if (loader.owner.cancelled) {
                loader.callback.onDataNotAvailable(false)
                return
            }

            if (loader.owner.loadSucceeded == true) {
                loader.callback.onDataLoaded(projects, false)
            } else {
                loader.callback.onDataNotAvailable(false)
            }
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var INSTANCE: LcProjectRemoteDataSource? = null

        @JvmStatic
        fun create(appExecutors: AppExecutors, contextHelper: AppSettingsHelper, localDataSource: LocalLcProjectDataSource): LcProjectRemoteDataSource {
            // After the first call the existing instance is returned, and the arguments of later
            // calls are ignored.
            if (INSTANCE == null) {
                synchronized(LcProjectRemoteDataSource::javaClass) {
                    INSTANCE = LcProjectRemoteDataSource(appExecutors, contextHelper, localDataSource)
                }
            }
            return INSTANCE!!
        }

        private fun parseProjectList(source: LcProjectRemoteDataSource, listJsonUrl: String, isCollection: Boolean,
                                     jsonParsePresenter: JsonContract.Presenter): ArrayList<LcProjectInfo>? {
            return source.parseProjectListJson(listJsonUrl, isCollection, jsonParsePresenter)
        }

        private fun fillCollectionVideos(source: LcProjectRemoteDataSource, list: ArrayList<LcProjectInfo>?) {
            if (list != null) {
                // A null list is skipped; an empty list gives the range 0..-1, so the loop runs no
                // iterations.
                for (index in 0..(list.size - 1)) {
                    // A type 2 entry that still has no children after the network pass takes its
                    // collection videos from the local data source, keyed by projectUrl.
                    if (list.get(index).projectType == 2 && list.get(index).childProjects.size <= 0) {
                        list.get(index).childProjects = source.localDataSource.loadProjects(list.get(index).projectUrl)
                    }
                }
            }
        }

        /**
         * Downloads one project's JSON through downloadListJson, so its status feeds the shared
         * flags, and parses it into info in place. An empty body leaves info as the list parse set
         * it. Parse errors are logged; any other error is dropped.
         */
        private fun downloadProjectJson(source: LcProjectRemoteDataSource, presenter: JsonContract.Presenter,
                                        info: LcProjectInfo, listJson: String, systemLanguage: String?,
                                        isCollection: Boolean) {
            try {
                val projectUrl: String = info.projectUrl
                val projectJson = source.downloadListJson(projectUrl)
                if (TextUtils.isEmpty(projectJson) == false) {
                    try {
                        val startTime = LcProjectInfo()
                        info.copyTo(startTime)

                        // The download is gated only on a non-empty body, so parsing runs even
                        // when the status cleared loadSucceeded. The default Vimeo token from
                        // ApiConfig is used for every project.
                        presenter.parseProjectJson(listJson, projectJson!!, info, false, ApiConfig.defaultVimeoToken,
                                systemLanguage, source.contextHelper.isStorageReady(), isCollection)
                    } catch (e: Exception) {
                        Log.e(source.logTag, "JSON 2.0 Project parser failed : " + e.message)
                    }
                }
            } catch (e: Exception) {
            }
        }

    }
}
