package com.obvirio.liquidcinemasdk.json

import android.content.Context
import android.support.graphics.drawable.VimeoAccountStore
import com.obvirio.liquidcinemasdk.network.NetLogProvider
import com.vimeo.networking.Configuration

/**
 * Builds the Vimeo client configuration from the stored account; VimeoAccountStore must be
 * initialised first.
 */
class VimeoConfigFactory {

    /**
     * The token is read from VimeoAccountStore when this runs; a later change to the store needs a
     * new configuration.
     */
    fun createConfiguration(context: Context): Configuration.Builder {
        return Configuration.Builder(VimeoAccountStore.accessToken)
                .setLogProvider(NetLogProvider())
    }
}
