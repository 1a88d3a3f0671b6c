/*
 * Gives branding code file access through a weakly held Context, yielding an empty path or a null
 * logo once the Context is collected.
 */
package com.obvirio.liquidcinemasdk.branding.data

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.obvirio.liquidcinemasdk.Constants
import com.obvirio.liquidcinemasdk.VideoQualityUtils
import java.lang.ref.WeakReference

class BrandingContextHelper(mContextRef: WeakReference<Context>) {

    private val contextRef: WeakReference<Context>

    companion object {
        // Static holder that starts null.
        @SuppressLint("StaticFieldLeak")
        var instance: BrandingContextHelper? = null
    }

    init {
        contextRef = mContextRef
    }

    fun getCustomizationPath(): String {
        if (contextRef.get() != null) return VideoQualityUtils.getCustomizationDir(contextRef.get())
        return ""
    }

    // The custom logo as the remote source saved it (banner.png); null when it is missing.
    fun getLogoBitmap(): Bitmap? {
        // decodeFile yields null for a missing or undecodable file, which the result handler
        // passes on to the view as no logo.
        contextRef.get()?.let {
            return BitmapFactory.decodeFile(getCustomizationPath() + Constants.FILENAME_CUSTOM_LOGO)
        }
        return null
    }
}
