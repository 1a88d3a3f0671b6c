/*
 * Runs on the main thread and hands the cached user to the callback with true, unless the cancel
 * flag is set by then.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.local

import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.User

internal class NotifyProfileLoadedTask(private val task:FetchUserProfileTask, private val user:User?):Runnable {

    override fun run() {
        if (task.outer.cancelRequested) {
            return
        }
        task.callback.onUserProfileLoaded(user, true)
    }
}
