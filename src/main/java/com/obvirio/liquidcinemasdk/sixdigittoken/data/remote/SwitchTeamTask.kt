/*
 * Runs on the network executor and sends a blocking PUT that switches the server's current team to
 * the given id, using the source's token.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.remote

import android.util.Log
import com.obvirio.liquidcinemasdk.ApiConfig
import com.obvirio.liquidcinemasdk.converter.GsonConverterFactory2
import retrofit2.Retrofit

internal class SwitchTeamTask(private val source: UserProfileRemoteDataSource,private val token:String):Runnable {
    override fun run() {
        var retrofit = Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory2.create())
                .build()
        val service = retrofit.create(UserProfileRemoteDataSource.SwitchTeam::class.java)
        // If the token is null by the time the task runs, the task returns before building any
        // call.
        var listCall = service.switchTeam(token, source.token ?: return)
        try {
            listCall.execute().body()
        }catch (e:Exception){
            Log.e("retrofit", "sixDigit: "+e.message)
        }
    }
}
