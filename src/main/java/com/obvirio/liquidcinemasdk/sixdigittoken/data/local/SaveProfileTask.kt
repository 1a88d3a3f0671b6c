/*
 * Wraps the user in the UserProfile and Data nesting that FetchUserProfileTask reads, and stores
 * the Gson JSON under the teams key.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.local

import com.obvirio.liquidcinemasdk.Constants
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.Data
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.User
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.UserProfile
import com.google.gson.Gson

internal class SaveProfileTask(private val dataSource:LocalUserProfileDataSource, private val user:User?) : Runnable {

    override fun run() {
        var profileData=Data()
        // A null user still writes a profile with no user, so a later load reports null.
        profileData.user=user

        var profileToSave=UserProfile()
        profileToSave.data=profileData

        var json:String = Gson().toJson(profileToSave)
        dataSource.sharedPreferences.setString(Constants.CLIENT_TEAMS_KEY, json)
    }

}
