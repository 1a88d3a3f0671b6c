/*
 * Declares the two sides of the project-list screen: a View that receives lists from the cache or
 * the server, messages and an active flag, and a Presenter that starts a load or cancels it.
 */
package com.obvirio.liquidcinemasdk.jsonDownload

import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.example.android.architecture.blueprints.todoapp.BasePresenter

/**
 * This specifies the contract between the view and the presenter.
 */
interface JsonDownloadContract {

    interface View {

        fun showItemsFromCache(projectInfos: ArrayList<LcProjectInfo>?, bForceRefresh: Boolean)

        fun showItemsFromServer(projectInfos: ArrayList<LcProjectInfo>?, isDownloadSuccessful: Boolean)

        fun showToast(message: String?)

        /**
         * The presenter and its callback check this before each UI update, so results that arrive
         * after the view is gone are dropped.
         */
        fun isActive(): Boolean

        fun showErrorMsg(stringRes: Int)

        fun showEmptyMessage()
    }

    interface Presenter : BasePresenter {
        fun cancelWork()

        fun loadLcProjects(bForceRefresh: Boolean, jsonPath: String?)
    }
}
