/*
 * Sets the contract shared by the cached, local and remote project sources: getProjects answers
 * through LoadLcProjectsCallback, where isFromCache tells whether the data came from stored
 * copies. saveProjects and the language accessors let the cached layer write through to the other
 * two sources.
 */
package com.obvirio.liquidcinemasdk.jsonDownload.data

import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.json.JsonContract

interface LcProjectDataSource {

    interface LoadLcProjectsCallback {
        fun onDataLoaded(projects: ArrayList<LcProjectInfo>?, isFromCache: Boolean)
        fun onDataNotAvailable(isFromCache: Boolean)
        fun showToast(message: String?)
    }

    fun getProjects(forceUpdateFromServer: Boolean, listJsonUrl: String, isCollection: Boolean,
                    customSystemLanguage: String?, jsonParsePresenter: JsonContract.Presenter, callback: LoadLcProjectsCallback)

    fun cancelGetProjects();

    fun saveProjects(projects: java.util.ArrayList<com.obvirio.liquidcinemasdk.data.LcProjectInfo>?, listJsonUrl: String, isCollection: Boolean)

    fun getCustomSystemLanguage(): String?

    fun setCustomSystemLanguage(language: String?)
}
