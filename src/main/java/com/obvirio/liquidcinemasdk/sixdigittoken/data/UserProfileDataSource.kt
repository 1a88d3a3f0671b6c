/*
 * Contract shared by the repository and its local and remote sources for loading, saving and
 * clearing the profile, token and current team ID. Loads answer through LoadUserProfileCallback,
 * where isFromCache separates cached results from fresh ones.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data

import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.User

interface UserProfileDataSource {

    fun getUserProfile(forceUpdateFromServer: Boolean, callback: LoadUserProfileCallback)

    fun cancelGetUserProfile()

    fun saveUserProfile(user: User?)

    fun getToken(): String?

    fun getToken_excludingWhiteLabelToken(): String?

    fun setToken(token: String?)

    fun getCurrentTeamId(): String?

    fun setCurrentTeamId(team: String?)

    fun removeAllData()

    fun getsJson(): String?

    interface LoadUserProfileCallback {

        fun onUserProfileLoaded(user: User?, isFromCache: Boolean)

        fun onDataNotAvailable(isFromCache: Boolean)

    }
}
