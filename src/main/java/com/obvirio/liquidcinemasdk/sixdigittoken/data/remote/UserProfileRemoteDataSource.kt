/*
 * Fetches the user profile from the server with Retrofit and Gson, behind one shared instance that
 * holds the API token in memory. getUserProfile queues FetchRemoteUserProfileTask on the network
 * executor, which calls extractUser and posts the user to the main thread. extractUser also sends
 * the fetched team id back to the server through setCurrentTeamId. The token and team getters
 * return null here.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.remote

import android.util.Log
import com.obvirio.liquidcinemasdk.ApiConfig
import com.obvirio.liquidcinemasdk.converter.GsonConverterFactory2
import com.obvirio.liquidcinemasdk.sixdigittoken.SixDigitTokenPresenter.GetProfile
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileDataSource
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.SixDigit.SixDigit
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.User
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.UserProfile
import com.example.android.architecture.blueprints.todoapp.util.AppExecutors
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class UserProfileRemoteDataSource private constructor(val appExecutors: AppExecutors) : UserProfileDataSource {
     /**
      * SwitchTeamTask uses this Retrofit service. The team id fills the path and the token goes in
      * the query, for example PUT api/teams/7/switch?api_token=abc.
      */
     interface SwitchTeam{
         @PUT("api/teams/{team}/switch")
         fun switchTeam(@Path("team") team:String, @Query("api_token") token:String): Call<SixDigit>
    }
    internal var cancelRequested:Boolean=false

    override fun cancelGetUserProfile() {
        cancelRequested=true
    }

    override fun saveUserProfile(user:User?) {

    }

    /**
     * The token is kept only in memory, stored by setToken as given with no encoding, and getToken
     * does not return it.
     */
    internal var token:String?=null
    override fun setToken(token:String?){
        this.token=token
    }


    override fun getsJson():String?{
        throw NotImplementedError("An operation is not implemented: " + "not implemented")
    }
    override fun getUserProfile(forceUpdateFromServer:Boolean, callback:UserProfileDataSource.LoadUserProfileCallback) {
        cancelRequested=false
        appExecutors.networkIO().execute(FetchRemoteUserProfileTask(this,callback))
    }
    override fun getToken():String?{
        return null
    }
    override fun getToken_excludingWhiteLabelToken():String?{
        return null
    }

    override fun getCurrentTeamId():String?{
        return null
    }


    // switches the team on the server, only when a token is set
    override fun setCurrentTeamId(team:String?){
        if (team!=null&& token!=null){
            appExecutors.networkIO().execute(SwitchTeamTask(this,team))
        }
    }
    override fun removeAllData(){

    }


    internal fun extractUser(): User? {

        // No request is made without a token, and FetchRemoteUserProfileTask checks the same
        // condition before calling.
        if (token.isNullOrEmpty()) {
            return null
        } else {
            var retrofit = Retrofit.Builder()
                    .baseUrl(ApiConfig.baseUrl)
                    .addConverterFactory(GsonConverterFactory2.create())
                    .build()
            val service = retrofit.create(GetProfile::class.java)
            var listCall = service.getProfile(token as String)
            var profile:UserProfile?=null
            try {
                // This is a blocking call, so extractUser must run off the main thread. An error
                // response or a thrown exception leaves profile null.
                profile = listCall.execute().body()
            }catch (e:Exception){
                Log.e("retrofit", "user profile: " + e.message)
            }

            // Echoes the profile's team to the server. Nothing is sent when the profile, user or
            // team id is null, because setCurrentTeamId needs both a team and a token.
            setCurrentTeamId(profile?.data?.user?.currentTeamId)
            return profile?.data?.user
        }
    }

    companion object {
        private var INSTANCE: UserProfileRemoteDataSource? = null

        // creates the shared instance on first use
        @JvmStatic
        fun getInstance(appExecutors: AppExecutors): UserProfileRemoteDataSource {
            if (INSTANCE==null){
                synchronized(UserProfileRemoteDataSource::javaClass) {
                    INSTANCE = UserProfileRemoteDataSource(appExecutors)
                }
            }
            return INSTANCE!!
        }
    }
}
