/*
 * Keeps project lists as JSON files in the json folder under the app storage path, one file per
 * collection URL and one per team for the main list. The app language is stored through the
 * settings helper. getProjects and saveProjects do their file work on the disk executor, and
 * getProjects delivers its result on the main thread. A single cancelled flag, reset by each
 * getProjects call, lets cancelGetProjects drop a pending result.
 */
package com.obvirio.liquidcinemasdk.jsonDownload.data.local

import android.text.TextUtils
import android.util.Log

import com.obvirio.liquidcinemasdk.FileUtils
import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.json.JsonContract
import com.obvirio.liquidcinemasdk.jsonDownload.AppSettingsHelper
import com.obvirio.liquidcinemasdk.jsonDownload.data.LcProjectDataSource
import com.obvirio.liquidcinemasdk.jsonDownload.data.pojo.LcProjectInfoList
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository
import com.example.android.architecture.blueprints.todoapp.util.AppExecutors
import com.google.gson.Gson

import java.io.File

class LocalLcProjectDataSource private constructor(val appExecutors: AppExecutors,
                                private val userProfileRepository: UserProfileRepository,
                                private val contextHelper: AppSettingsHelper)
    : LcProjectDataSource {

    companion object {
        private var instance: LocalLcProjectDataSource? = null

        // singleton accessor, also callable from Java as a static method
        @JvmStatic
        fun getInstance(appExecutors: AppExecutors, userProfileRepository: UserProfileRepository,
                        contextHelper: AppSettingsHelper): LocalLcProjectDataSource {
            if (instance == null) {
                synchronized(LocalLcProjectDataSource::javaClass) {
                    instance = LocalLcProjectDataSource(appExecutors, userProfileRepository, contextHelper)
                }
            }
            return instance!!
        }
    }

    /**
     * Checked both before the disk read and before the main-thread delivery, so a cancel between
     * the two stages still drops the result. Because the flag is shared, a later getProjects call
     * also lets an earlier pending load deliver.
     */
    private var cancelled = false
    private val logTag = "LcProjectLocal"

    override fun getCustomSystemLanguage(): String? {
        return contextHelper.getAppLanguage()
    }

    override fun setCustomSystemLanguage(language: String?) {
        // The write runs on the disk executor, so an immediate getCustomSystemLanguage call may
        // still read the old value.
        appExecutors.diskIO().execute {
            contextHelper.setAppLanguage(language)
        }
    }

    override fun cancelGetProjects() {
        cancelled = true
    }

    override fun getProjects(forceUpdateFromServer: Boolean, listJsonUrl: String, isCollection: Boolean,
                             customSystemLanguage: String?, jsonParsePresenter: JsonContract.Presenter, callback: LcProjectDataSource.LoadLcProjectsCallback) {
        cancelled = false
        appExecutors.diskIO().execute {
            if (cancelled) {
                return@execute
            }

            // Never null: a missing or unreadable file gives an empty list, so unless cancelled
            // the callback gets onDataLoaded with isFromCache true, never onDataNotAvailable.
            val projectInfos = loadProjects(listJsonUrl)

            appExecutors.mainThread().execute {
                if (cancelled) {
                    return@execute
                }

                callback.onDataLoaded(projectInfos, true)
            }
        }
    }

    /**
     * Runs on the caller's thread; getProjects calls it from the disk executor. Read or parse
     * errors are logged and give an empty list.
     */
    fun loadProjects(listJsonUrl: String?): ArrayList<LcProjectInfo> {
        // load from local file
        try {
            val filePath: String = contextHelper.getStoragePath() + "/json/" + buildFileName(listJsonUrl)
            // takeIf turns a missing file into null, which the check below maps to an empty list.
            val contents: String? = File(filePath).takeIf { it.exists() }?.readText()
            if (contents == null) {
                return ArrayList<LcProjectInfo>()
            } else {
                val parserGson = Gson()
                val lcProjects = parserGson.fromJson(contents, LcProjectInfoList::class.java)

                return lcProjects.lcProjectInfos
            }
        } catch (e: Exception) {
            Log.e(logTag, "Loading LcProjectInfoList failed!! : " + e.message)
            e.printStackTrace()
        }
        return ArrayList<LcProjectInfo>()
    }

    override fun saveProjects(projects: ArrayList<LcProjectInfo>?, listJsonUrl: String, isCollection: Boolean) {
        appExecutors.diskIO().execute {
            try {
                val lcProjectInfoList = LcProjectInfoList()
                // The copy keeps filterOutHidden's removals out of the caller's list, which the
                // cached layer also holds in memory. A null projects list makes the copy
                // constructor throw; the catch below logs it and nothing is written.
                lcProjectInfoList.lcProjectInfos = ArrayList<LcProjectInfo>(projects)
                // demo projects are not stored
                lcProjectInfoList.lcProjectInfos = filterOutHidden(lcProjectInfoList.lcProjectInfos)

                val text: String = Gson().toJson(lcProjectInfoList)
                val filePath: String = contextHelper.getStoragePath() + "/json/" + buildFileName(listJsonUrl)
                // writeText replaces any earlier file with the same name.
                File(filePath).writeText(text)
            } catch (e: Exception) {
                Log.e(logTag, "Saving/caching LcProjectInfoList failed!! : " + e.message)
            }
        }
    }

    /**
     * A non-empty URL gives "collection_" plus the safe form of the URL. An empty URL with team id
     * "42" gives "main_list_42", and with no team id gives "main_list".
     */
    private fun buildFileName(listJsonUrl: String?): String {
        if (!TextUtils.isEmpty(listJsonUrl)) {
            return "collection_" + FileUtils.toSafeFileName(listJsonUrl)
        } else if (TextUtils.isEmpty(userProfileRepository.getCurrentTeamId())) {
            return "main_list"
        }
        return "main_list_" + userProfileRepository.getCurrentTeamId()
    }

    private fun filterOutHidden(lcProjectInfos: ArrayList<LcProjectInfo>?): ArrayList<LcProjectInfo>? {
        if (lcProjectInfos == null) {
            return null
        }
        var i: Int = lcProjectInfos.size
        // Walks backwards so that removeAt does not shift indices still to be visited; with size 3
        // it checks 2, 1, then 0.
        while (--i >= 0) {
            if (lcProjectInfos[i].isDemo) {
                lcProjectInfos.removeAt(i)
            }
        }

        return lcProjectInfos
    }
}
