package com.obvirio.liquidcinemasdk.json

import android.content.Context
import android.support.graphics.drawable.VimeoAccountStore
import com.vimeo.networking.callbacks.AuthCallback

/**
 * Clears the stored account and its saved prefs once the client has logged out, then reports
 * the result to the presenter.
 */
internal class VimeoLogoutCallback(private val presenter: VimeoPresenter, private val context: Context) : AuthCallback {

    override fun success() {
        // Both the in-memory token and the saved prefs are cleared, so no later configuration
        // picks up the old account.
        VimeoAccountStore.clear()
        VimeoPresenter.clearSavedAccount(context)
        VimeoPresenter.onAccountReset(presenter, null)
    }

    /**
     * Nothing is cleared on failure; only the error goes to the presenter.
     */
    override fun failure(error: String?) {
        VimeoPresenter.onAccountReset(presenter, error)
    }
}
