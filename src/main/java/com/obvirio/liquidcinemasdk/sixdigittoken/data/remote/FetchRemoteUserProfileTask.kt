package com.obvirio.liquidcinemasdk.sixdigittoken.data.remote

import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileDataSource

internal class FetchRemoteUserProfileTask (val source: UserProfileRemoteDataSource, val callback: UserProfileDataSource.LoadUserProfileCallback):Runnable{

    override fun run() {
        // Checked before any network work; a cancel after this point is seen only by
        // NotifyRemoteProfileLoadedTask.
        if (source.cancelRequested) {
            return
        }
        if (source.token.isNullOrEmpty()) {
            // Posted to the main thread like the success path.
            source.appExecutors.mainThread().execute { callback.onDataNotAvailable(false) }
        } else {
            // loads the user profile from the server
            var user = source.extractUser()

            // user may be null when the request failed or the response held no user.
            source.appExecutors.mainThread().execute(NotifyRemoteProfileLoadedTask(this,user))
        }
    }

}
