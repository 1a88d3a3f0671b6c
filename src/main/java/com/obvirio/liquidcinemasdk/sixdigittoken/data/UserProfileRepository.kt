/*
 * Holds the loaded User, token and current team ID in fields in front of a local and a remote
 * UserProfileDataSource, and forwards writes to both. A profile request answers from memory or the
 * local source first; then, when forced and no fetch is running, it asks the remote source, whose
 * result is cached, marked for team expiry and saved locally. The current team ID comes from the
 * User, local storage or the first team, with ApiConfig.teamId as the last fallback, and the team
 * index, name and photo getters all match teams against it.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data

import com.obvirio.liquidcinemasdk.ApiConfig
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileDataSource.LoadUserProfileCallback
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.Team
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.User
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Keeps the user profile, token and current team in memory, backed by a local and a remote data source.
 */
class UserProfileRepository(
        private val localDataSource: UserProfileDataSource,
        private val remoteDataSource: UserProfileDataSource
) : UserProfileDataSource {

    /**
     * Null until setUser runs; while null, getUserProfile asks the local source.
     */
    private var user: User? = null

    private var token: String? = null
    /**
     * Filled only from the local source, never by setToken, so it can differ from token after
     * setToken.
     */
    private var tokenExcludingWhiteLabel: String? = null

    // true while a remote fetch is running, so only one is started at a time
    private var userProfileFetchInProgress: Boolean = false

    val userName: String?
        get() = if (user != null) user!!.name else null

//region Teams

    val teams: List<Team>?
        get() = if (user != null) user!!.teams else null

    // remove unpaid teams whose trial has ended
    val activeTeams: List<Team>?
        get() {
            // Null, not an empty list, when there is no user or no team list.
            if (user?.teams == null) {
                return null
            }

            val activeTeamList = ArrayList<Team>()

            val teamList = user!!.teams
            if (teamList!!.size > 0) {
                for (team in teamList) {
                    val plan = team.currentBillingPlan
                    // A non-blank currentBillingPlan counts as paid; a null, empty or whitespace
                    // plan counts as unpaid.
                    val hasPaidSubscription = plan != null && !plan.isBlank()

                    if (hasPaidSubscription) {
                        // has paid plan, so can still show in Teams List even if expired trial
                    } else {
                        // unpaid plan, check active trial
                        val trialEndsAt = parseTimeMillis(team.trialEndsAt)
                        // Unpaid teams are dropped once the current time reaches trialEndsAt: with
                        // trialEndsAt at 1000 ms, a team is kept at 999 and dropped at 1000.
                        if (System.currentTimeMillis() >= trialEndsAt) {
                            continue
                        }
                    }

                    activeTeamList.add(team)
                }
            }

            return activeTeamList
        }

    /**
     * Filled by getCurrentTeamId, setUser and setCurrentTeamId, and cleared by removeAllData.
     */
    private var currentTeamId: String? = null

    val currentTeamIndex: Int
        get() {
            // Without a user the index is 0, even when a team ID is known.
            if (user == null) {
                return 0
            }

            // Resolving here can also write the ID into the user.
            if (currentTeamId == null) {
                currentTeamId = getCurrentTeamId()
            }

            var currentTeamIndex = 0

            val teams = user!!.teams
            if (teams != null) {
                for (i in teams.indices) {
                    val team = teams[i]

                    // The last match wins, and with no match the index stays 0: teams [a, b, a]
                    // with ID a give 2, and ID c gives 0.
                    if (team.id == currentTeamId) {
                        currentTeamIndex = i
                    }
                }
            }

            return currentTeamIndex
        }

    override fun getCurrentTeamId(): String? {
        // Local storage is read only when neither the user nor the field has an ID; a stored ID is
        // copied into both.
        if (user?.currentTeamId == null) {
            if (currentTeamId == null) {
                // if we don't have BackEnd User Model yet, get the ID from local storage
                val currentTeamIdFromLocalStorage = localDataSource.getCurrentTeamId()
                if (currentTeamIdFromLocalStorage != null) {
                    user?.currentTeamId = currentTeamIdFromLocalStorage
                    currentTeamId = currentTeamIdFromLocalStorage
                    return currentTeamId
                }
            }
        }

        if (user != null) {
            // The user's own ID replaces any value already in the field.
            if (user!!.currentTeamId != null) {
                // the user already has a current team ID, let's use that
                this.currentTeamId = user!!.currentTeamId
                return this.currentTeamId
            }

            val teams = user!!.teams
            // With no ID anywhere, the first team becomes current in memory but is not written to
            // either source.
            if (teams != null && teams.size > 0) {
                user!!.currentTeamId = teams[0].id
                this.currentTeamId = teams[0].id
                return this.currentTeamId
            }
        }

        // Reached with no user or no teams; an empty field also falls back to ApiConfig.teamId.
        if (currentTeamId.isNullOrEmpty()) {
            currentTeamId = ApiConfig.teamId
        }
        return currentTeamId
    }

    val currentTeamName: String?
        get() {
            if (user?.teams != null) {
                // With an empty team list the index is 0, and getOrNull gives null instead of
                // throwing.
                val currentTeam = user!!.teams!!.getOrNull(currentTeamIndex)
                return currentTeam?.name
            }
            return  null
        }

    val currentTeamPhotoUrl: String?
        get() {
            if (user?.teams != null) {
                val currentTeam = user!!.teams!!.getOrNull(currentTeamIndex)
                return currentTeam?.photoUrl
            }
            return  null
        }


    /**
     * Returns the local source's JSON, not the in-memory User.
     */
    override fun getsJson(): String? {
        // don't return BackEnd model, return JSON
        return localDataSource.getsJson()
    }

//endregion Teams

    override fun getUserProfile(forceUpdateFromServer: Boolean, callback: LoadUserProfileCallback) {

        // A cached user is delivered at once with isFromCache true, even when forced, and the
        // local source is skipped.
        if (user != null) {
            callback.onUserProfileLoaded(user, true)
        } else {

            // The local result, even null, replaces the in-memory user through setUser.
            localDataSource.getUserProfile(forceUpdateFromServer, object : LoadUserProfileCallback {
                override fun onUserProfileLoaded(user: User?, isFromCache: Boolean) {
                    setUser(user)

                    callback.onUserProfileLoaded(user, isFromCache)
                }

                override fun onDataNotAvailable(isFromCache: Boolean) {
                    callback.onDataNotAvailable(isFromCache)
                }
            })

        }

        // The remote fetch runs on top of the cached or local answer, so the callback can fire
        // twice; a forced call made while a fetch runs skips the remote part.
        if (forceUpdateFromServer && !userProfileFetchInProgress) {
            userProfileFetchInProgress = true

            // Pushes the current token, read from local storage if needed, to both sources before
            // the remote request.
            setToken(getToken())

            remoteDataSource.getUserProfile(forceUpdateFromServer, object : LoadUserProfileCallback {
                override fun onUserProfileLoaded(user: User?, isFromCache: Boolean) {
                    // The user is cached and its team ID taken, then saved locally, before the
                    // caller is told and the flag is cleared.
                    setUser(user)

                    updateUserAndSave(user)

                    callback.onUserProfileLoaded(user, isFromCache)

                    userProfileFetchInProgress = false
                }

                override fun onDataNotAvailable(isFromCache: Boolean) {
                    callback.onDataNotAvailable(isFromCache)
                    // Failure also clears the flag, so the next forced load can fetch again.
                    userProfileFetchInProgress = false
                }
            })
        }
    }

    override fun cancelGetUserProfile() {
        localDataSource.cancelGetUserProfile()
        remoteDataSource.cancelGetUserProfile()
    }

    override fun saveUserProfile(user: User?) {
        setUser(user)

        localDataSource.saveUserProfile(user)
        remoteDataSource.saveUserProfile(user)
    }

    override fun getToken(): String? {
        // Once token is non-null, storage is not read again until removeAllData or setToken(null)
        // clears it.
        if (token != null) {
            return token
        }

        // look in local data source
        token = localDataSource.getToken()

        // look in static storage
        if (token.isNullOrEmpty()) {
            // Returns ApiConfig.emptyValue, while token keeps the stored value and
            // tokenExcludingWhiteLabel stays unchanged.
            return ApiConfig.emptyValue
        }


        this.tokenExcludingWhiteLabel = token
        return token
    }

    override fun getToken_excludingWhiteLabelToken(): String? {
        if (this.tokenExcludingWhiteLabel != null) {
            return tokenExcludingWhiteLabel
        }

        // look in local data source
        this.tokenExcludingWhiteLabel = localDataSource.getToken()
        // A non-empty stored token also fills token, so getToken returns it without another read.
        if (!this.tokenExcludingWhiteLabel.isNullOrEmpty()) {
            this.token = this.tokenExcludingWhiteLabel
        }

        return tokenExcludingWhiteLabel
    }

    override fun setToken(token: String?) {
        // Only token changes; tokenExcludingWhiteLabel keeps its old value.
        this.token = token

        localDataSource.setToken(token)
        remoteDataSource.setToken(token)
    }


    override fun setCurrentTeamId(teamId: String?) {
        if (user != null) {
            user!!.currentTeamId = teamId
        }

        // A non-null ID set here is what getCurrentTeamId returns until a new user or
        // removeAllData replaces it.
        currentTeamId = teamId

        localDataSource.setCurrentTeamId(teamId)
        remoteDataSource.setCurrentTeamId(teamId)
    }

    override fun removeAllData() {
        user = null
        token = null
        tokenExcludingWhiteLabel = null
        currentTeamId = null

        // Clears all in-memory values but only the local source; the remote source keeps its data.
        localDataSource.removeAllData()
    }

    private fun setUser(user: User?) {
        this.user = user

        // Team expiry flags are set before the ID is read, and a null user leaves the old
        // currentTeamId in place.
        updateExpiredState(user)

        if (this.user?.currentTeamId != null) {
            currentTeamId = this.user?.currentTeamId
        }

        // The field falls back to ApiConfig.teamId only when it is null or empty.
        if (currentTeamId.isNullOrEmpty()) {
            currentTeamId = ApiConfig.teamId
        }
    }

    /**
     * Used only for remote results, so the profile is stored locally with its expiry flags set.
     */
    private fun updateUserAndSave(user: User?) {
        updateExpiredState(user)

        localDataSource.saveUserProfile(user)
    }

    private fun updateExpiredState(user: User?) {
        if (user != null && user.teams != null) {
            for (team in user.teams!!) {
                val plan = team.currentBillingPlan
                val hasPaidSubscription = plan != null && !plan.isBlank()

                var isExpired = false

                if (hasPaidSubscription) {
                    isExpired = false
                } else {
                    // unpaid plan, check active trial
                    val trialEndsAt = parseTimeMillis(team.trialEndsAt)
                    // Unlike activeTeams, the trial still counts at exactly trialEndsAt: with
                    // trialEndsAt at 1000 ms, isExpired is false at 1000 and true at 1001.
                    if (System.currentTimeMillis() <= trialEndsAt) {
                        isExpired = false
                    } else {
                        isExpired = true
                    }
                }


                team.isExpired = isExpired
            }
        }
    }

    companion object {
        /**
         * Nothing in this class assigns it, so it stays null until a caller sets it.
         */
        var instance: UserProfileRepository? = null

        /**
         * Parses str to time in milliseconds.
         * @param str The string to be parsed.
         * @return The time value in milliseconds.
         */
        private fun parseTimeMillis(str: String): Long {
            // Uses the default locale and time zone; text not in yyyy-MM-dd hh:mm:ss form throws
            // ParseException out of activeTeams and setUser.
            val date = SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(str)
            val calendar = Calendar.getInstance()
            calendar.time = date

            return calendar.timeInMillis
        }
    }
}
