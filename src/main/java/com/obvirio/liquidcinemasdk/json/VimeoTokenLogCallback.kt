package com.obvirio.liquidcinemasdk.json

import android.util.Log
import com.vimeo.networking.callbacks.AuthCallback

/**
 * Only logs the outcome of the client credentials grant.
 */
internal class VimeoTokenLogCallback : AuthCallback {

    override fun success() {
        Log.d("VimeoHandler", "client credentials grant succeeded")
    }

    override fun failure(error: String?) {
        // A null error is logged as the text "null".
        Log.e("VimeoHandler", "client credentials grant failed: " + error)
    }
}
