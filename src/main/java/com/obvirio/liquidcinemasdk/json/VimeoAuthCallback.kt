/*
 * Everything runs inside the two client callbacks: on success it reads the signed-in account from
 * the VimeoClient singleton, and on failure it passes the error string through. The token is
 * stored before the presenter is told, so anything reading VimeoAccountStore during the update
 * already sees it.
 */
package com.obvirio.liquidcinemasdk.json

import android.content.Context
import android.support.graphics.drawable.VimeoAccountStore
import com.obvirio.liquidcinemasdk.FileUtils
import com.vimeo.networking.VimeoClient
import com.vimeo.networking.callbacks.AuthCallback

/**
 * Stores the account a code grant signed in, then reports the result to the presenter.
 */
internal class VimeoAuthCallback(private val presenter: VimeoPresenter, private val context: Context) : AuthCallback {

    override fun success() {
        val account = VimeoClient.getInstance().vimeoAccount
        VimeoAccountStore.accessToken = account.accessToken
        // A user without a name gives null, which removes the saved name key rather than leaving a
        // previous account's name behind.
        FileUtils.setStringPref(context, "vimeo_account_name", account.user?.name)
        VimeoPresenter.onAccountUpdate(presenter, null)
    }

    override fun failure(error: String?) {
        VimeoPresenter.onAccountUpdate(presenter, error)
    }
}
