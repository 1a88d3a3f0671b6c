package com.obvirio.liquidcinemasdk.json

import android.content.Context
import android.support.graphics.drawable.VimeoAccountStore
import com.obvirio.liquidcinemasdk.FileUtils
import com.vimeo.networking.callbacks.AuthCallback

/**
 * Clears the stored account and its saved prefs once the client has logged out, then reports
 * the result to the presenter.
 */
internal class VimeoLogoutCallback(private val presenter: VimeoPresenter, private val context: Context) : AuthCallback {

    override fun success() {
        VimeoAccountStore.clear()
        FileUtils.setStringPref(context, "vimeo_account_name", null)
        FileUtils.setStringPref(context, "vimeo_account_type", null)
        VimeoPresenter.onAccountReset(presenter, null)
    }

    override fun failure(error: String?) {
        VimeoPresenter.onAccountReset(presenter, error)
    }
}
