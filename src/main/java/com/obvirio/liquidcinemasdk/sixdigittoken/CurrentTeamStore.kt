/*
 * Persists the given team ID, which may be null, as a string preference under
 * CLIENT_CURRENT_TEAM_KEY through FileUtils.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken

import android.content.Context
import com.obvirio.liquidcinemasdk.Constants
import com.obvirio.liquidcinemasdk.FileUtils

object CurrentTeamStore {
    @JvmStatic
    fun saveCurrentTeam(context: Context, teamId: String?) {
        FileUtils.setStringPref(context, Constants.CLIENT_CURRENT_TEAM_KEY, teamId)
    }
}
