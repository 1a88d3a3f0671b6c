/*
 * Run on the disk executor by removeAllData, it writes null for the stored teams JSON, the token
 * and the current team id.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.local

import com.obvirio.liquidcinemasdk.Constants

internal class ClearStoredDataTask (val dataSource: LocalUserProfileDataSource) :Runnable{
    override fun run() {
        dataSource.sharedPreferences.setString(Constants.CLIENT_TEAMS_KEY,null)
        dataSource.sharedPreferences.setString(Constants.CLIENT_TOKEN_KEY,null)
        dataSource.sharedPreferences.setString(Constants.CLIENT_CURRENT_TEAM_KEY,null)
    }
}
