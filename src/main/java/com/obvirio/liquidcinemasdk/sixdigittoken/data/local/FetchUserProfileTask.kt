/*
 * Loads the cached profile on a background thread. It reads the teams JSON, parses it with Gson
 * into a UserProfile, and fills the user's currentTeamId from its own key. It then posts
 * NotifyProfileLoadedTask to the main thread.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.local

import com.obvirio.liquidcinemasdk.Constants
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileDataSource
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.User
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.UserProfile
import com.google.gson.Gson

internal class FetchUserProfileTask (val outer: LocalUserProfileDataSource, val callback:UserProfileDataSource.LoadUserProfileCallback): Runnable {

    // reads the teams json stored locally in the shared preferences
    override fun run() {
        var teamsJson = outer.sharedPreferences.getString(Constants.CLIENT_TEAMS_KEY)
        // A cancel requested during the read skips parsing and posting, so this load never calls
        // the callback.
        if (outer.cancelRequested) {
            return
        }
        var profile = Gson().fromJson(teamsJson, UserProfile::class.java)

        // This is null when nothing is stored or the JSON lacks data or user, and the callback
        // still receives that null.
        var user:User?=profile?.data?.user
        if(user!=null){
            user.currentTeamId=outer.sharedPreferences.getString(Constants.CLIENT_CURRENT_TEAM_KEY)
        }

        outer.appExecutors.mainThread().execute(NotifyProfileLoadedTask(this,user))
    }

}
