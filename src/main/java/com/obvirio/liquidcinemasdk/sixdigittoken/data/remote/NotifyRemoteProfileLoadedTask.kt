/*
 * Runs on the main thread and passes the server's user, possibly null, to the callback with false,
 * unless the cancel flag is set.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.remote

import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.User

internal class NotifyRemoteProfileLoadedTask(private val task: FetchRemoteUserProfileTask, private val user: User?):Runnable {
    override fun run() {
        if (task.source.cancelRequested) {
            return
        }
        task.callback.onUserProfileLoaded(user, false)

    }
}
