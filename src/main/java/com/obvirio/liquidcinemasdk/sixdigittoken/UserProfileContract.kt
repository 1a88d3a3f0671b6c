package com.obvirio.liquidcinemasdk.sixdigittoken

import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.Team
import com.example.android.architecture.blueprints.todoapp.BasePresenter

/**
 * This specifies the contract between the view and the presenter.
 */
interface UserProfileContract {

    /**
     * The screen side of the contract, driven by the presenter.
     */
    interface View {

        val isActive: Boolean

        fun setLoadingIndicator(active: Boolean)

        /**
         * activeTeamId is the id of the current team, or null when no profile is available.
         */
        fun updateTeamsAndUser(canReplaceTeams: Boolean, canUpdateDrawer: Boolean, isTeamChanged: Boolean,
                               teams: List<Team>?, index: Int, userName: String?, activeTeamId: String? = null)
    }

    /**
     * Extends BasePresenter, so any presenter also carries that interface's members.
     */
    interface Presenter : BasePresenter {

        fun loadUserProfile(forceUpdate: Boolean, showLoadingUI: Boolean)

        fun cancelWork()
    }
}
