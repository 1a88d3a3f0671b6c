/*
 * Keeps the user profile, token and current team id in a preferences wrapper, behind one shared
 * instance. Profile loads, saves and clears run as tasks on the disk executor, and a load reports
 * back on the main thread. Token and team id calls read or write directly on the caller's thread.
 * A cancel flag, shared with the tasks, lets a pending load drop its result.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.local

import android.util.Base64
import com.obvirio.liquidcinemasdk.Constants
import com.obvirio.liquidcinemasdk.data.source.WeakContextPreferencesDataSource
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileDataSource
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.User
import com.example.android.architecture.blueprints.todoapp.util.AppExecutors

class LocalUserProfileDataSource private constructor(internal val appExecutors: AppExecutors,internal val sharedPreferences: WeakContextPreferencesDataSource): UserProfileDataSource {

    override fun getsJson(): String? {
        return sharedPreferences.getString(Constants.CLIENT_TEAMS_KEY)
    }

    /**
     * This returns at once and the write happens later on the disk executor, so a read right after
     * may still see the old JSON.
     */
    override fun saveUserProfile(user: User?) {
        appExecutors.diskIO().execute(SaveProfileTask(this, user))
    }

    // the token is stored converted through encodeToken and read back through decodeToken
    override fun getToken(): String? {
        var temp = sharedPreferences.getString(Constants.CLIENT_TOKEN_KEY)
        return decodeToken(temp)
    }
    /**
     * Reads the same key and applies the same decodeToken conversion as getToken.
     */
    override fun getToken_excludingWhiteLabelToken():String?{
        var temp = sharedPreferences.getString(Constants.CLIENT_TOKEN_KEY)
        return decodeToken(temp)
    }
    override fun setToken(token: String?) {
        // Stored through encodeToken so that getToken's decodeToken reads it back.
        sharedPreferences.setString(Constants.CLIENT_TOKEN_KEY,encodeToken(token))
    }
    override fun getCurrentTeamId():String?{
        return sharedPreferences.getString(Constants.CLIENT_CURRENT_TEAM_KEY)
    }


    override fun setCurrentTeamId(team:String?){
        sharedPreferences.setString(Constants.CLIENT_CURRENT_TEAM_KEY,team)
    }
    override fun removeAllData() {
        // The clear is asynchronous, so a getToken right after this call may still return the old
        // token.
        appExecutors.diskIO().execute(ClearStoredDataTask(this))
    }


    /**
     * Each getUserProfile resets this flag and cancelGetUserProfile sets it. A cancel followed
     * quickly by a new getUserProfile is undone, so the earlier load may still deliver.
     */
    internal var cancelRequested:Boolean = false;
    override fun cancelGetUserProfile(){
        cancelRequested=true
    }
    /**
     * forceUpdateFromServer is not read here. The profile always comes from local storage and is
     * reported with true as the second argument.
     */
    override fun getUserProfile(forceUpdateFromServer:Boolean, callback:UserProfileDataSource.LoadUserProfileCallback) {
        cancelRequested=false
        appExecutors.diskIO().execute(FetchUserProfileTask(this,callback))
    }
    companion object {
        private var INSTANCE: LocalUserProfileDataSource? = null

        // creates the shared instance on first use
        @JvmStatic
        fun getInstance(appExecutors: AppExecutors, sharedPreferencesRepository: WeakContextPreferencesDataSource): LocalUserProfileDataSource {
            if (INSTANCE==null){
                synchronized(LocalUserProfileDataSource::javaClass) {
                    INSTANCE = LocalUserProfileDataSource(appExecutors, sharedPreferencesRepository)
                }
            }
            return INSTANCE!!
        }

        // The stored form of the token is its UTF-8 bytes in Base64; null stays null.
        private fun encodeToken(token: String?): String? {
            return token?.let { Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.NO_WRAP) }
        }

        /**
         * For example, a stored "YWJj" decodes to "abc". Base64.decode throws
         * IllegalArgumentException when the stored value is not valid Base64.
         */
        private fun decodeToken(stored: String?): String? {
            return stored?.let { String(Base64.decode(it, Base64.NO_WRAP), Charsets.UTF_8) }
        }
    }
}
