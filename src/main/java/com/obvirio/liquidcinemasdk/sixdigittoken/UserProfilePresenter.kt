package com.obvirio.liquidcinemasdk.sixdigittoken

import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileDataSource
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.Team
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.User

class UserProfilePresenter(
        val repository: UserProfileRepository,
        val view: UserProfileContract.View
) : UserProfileContract.Presenter {

    // set when work is cancelled, so results of async work that return later are discarded
    @Volatile
    private var userProfileDone: Boolean = false

    override fun start() {
        // Loads the token first so that it is cached before the profile fetch below.
        repository.getToken()
        loadUserProfile(true, true)
    }

    override fun loadUserProfile(forceUpdate: Boolean, showLoadingUI: Boolean) {
        // Marks earlier requests as done, so their late callbacks are dropped.
        cancelWork() // cancel any pending work

        // Reset after the cancel, otherwise the callbacks of this request would be dropped as
        // well.
        userProfileDone = false

        if (showLoadingUI) {
            view.setLoadingIndicator(true)
        }

        repository.getUserProfile(forceUpdate, object : UserProfileDataSource.LoadUserProfileCallback {
            override fun onUserProfileLoaded(user: User?, isFromCache: Boolean) {

                // Don't continue if the work was cancelled or the view is no longer active
                if (userProfileDone || !view.isActive) {
                    return
                }

                if (showLoadingUI) {
                    view.setLoadingIndicator(false)
                }

                // The callback can fire twice, once from cache and once from the server, so the
                // view may update twice.
                view.updateTeamsAndUser(isFromCache, true, forceUpdate, user?.teams as ArrayList<Team>?, repository.currentTeamIndex, user?.name, repository.getCurrentTeamId())
            }

            override fun onDataNotAvailable(isFromCache: Boolean) {
                // Don't continue if the work was cancelled or the view is no longer active
                if (userProfileDone || !view.isActive) {
                    return
                }

                if (showLoadingUI) {
                    view.setLoadingIndicator(false)
                }

                // Passing null teams with index 0 lets the view show the empty state.
                view.updateTeamsAndUser(isFromCache, false, forceUpdate, null, 0, null)
            }
        })
    }

    override fun cancelWork() {

        userProfileDone = true

        repository.cancelGetUserProfile()
    }
}
