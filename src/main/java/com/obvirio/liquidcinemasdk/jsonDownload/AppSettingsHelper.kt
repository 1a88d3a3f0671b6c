/*
 * Wraps a weakly held Context to read and write app preferences and string resources, and keeps
 * one shared instance in a static slot. Each method fetches the Context anew and, once it has been
 * collected, falls back to null, false, an empty string or doing nothing. getInstance returns null
 * until setInstance has stored a helper.
 */
package com.obvirio.liquidcinemasdk.jsonDownload

import android.annotation.SuppressLint
import android.content.Context
import com.obvirio.liquidcinemasdk.LiquidCinemaUtils
import com.obvirio.liquidcinemasdk.FileUtils
import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.liquidcinemavr.arte360daydream.R
import java.lang.ref.WeakReference

/**
 * Holding the Context through a WeakReference lets it be garbage-collected while this helper stays
 * in the companion slot.
 */
class AppSettingsHelper(private val mContextRef: WeakReference<Context>) {

    /**
     * Always returns null, so ProjectsLoadCallback adds nothing ahead of the loaded projects.
     */
    fun getDemoProjects(): ArrayList<LcProjectInfo>? {
        if (mContextRef.get() != null) {
            mContextRef.get()
        }

        // No demo projects are provided
        return null
    }

    /**
     * True only when the Context is alive and LiquidCinemaUtils.isActivated accepts it;
     * JsonDownloadPresenter.filterProjects keeps blocked and unpublished projects only in that
     * case.
     */
    fun isStorageReady(): Boolean {
        val context = mContextRef.get()
        return (context != null && LiquidCinemaUtils.isActivated(context))
    }

    fun getStoragePath(): String {
        val context = mContextRef.get()
        return if (context != null) FileUtils.getStorageDirectory(context) else ""
    }

    fun getAppLanguage(): String? {
        val context = mContextRef.get()
        // Reads the app_language key with an empty string as the default; a collected Context
        // gives null instead.
        return context?.let { FileUtils.getStringPrefWithDefault(it, "app_language", "") }
    }

    fun setAppLanguage(language: String?) {
        val context = mContextRef.get()
        if (context != null) {
            FileUtils.setStringPref(context, "app_language", language)
        }
    }

    fun setCountryCode(countryCode: String) {
        val context = mContextRef.get()
        context?.let {
            // The code is lower-cased before it is stored, so "DE" and "de" are saved the same
            // way.
            val lowerCode = countryCode.toLowerCase()
            FileUtils.setStringPref(it, "current_country_code", lowerCode)
        }
    }

    fun getAuthFailMessage(): String? {
        val context = mContextRef.get()
        return context?.getString(R.string.cms_authentication_fail)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: AppSettingsHelper? = null

        /**
         * Replaces the shared instance; passing null clears it, and getInstance then returns null.
         */
        fun setInstance(instance: AppSettingsHelper?) {
            AppSettingsHelper.instance = instance
        }

        fun getInstance(): AppSettingsHelper? {
            return instance
        }
    }
}
