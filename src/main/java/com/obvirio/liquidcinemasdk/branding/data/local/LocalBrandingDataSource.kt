/*
 * Stores branding settings in a preferences store. The method with a body here,
 * removeAllLocalBrandingData, queues a job on the disk executor that nulls the eight customization
 * keys. It then empties the shared language list and the app language key on the calling thread. A
 * single instance is built through getInstance, which supplies the executors and preferences store
 * it uses.
 */
package com.obvirio.liquidcinemasdk.branding.data.local

import com.obvirio.liquidcinemasdk.branding.data.BrandingContextHelper
import com.obvirio.liquidcinemasdk.branding.data.BrandingDataSource
import com.obvirio.liquidcinemasdk.branding.data.BrandingDataSource.LoadBrandingCallback
import com.obvirio.liquidcinemasdk.branding.data.CustomizationData
import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.data.source.WeakContextPreferencesDataSource
import com.example.android.architecture.blueprints.todoapp.util.AppExecutors

/**
 * Concrete implementation of a data source backed by preferences.
 */

class LocalBrandingDataSource private constructor(private val mAppExecutors: AppExecutors,
                                                 private val mPrefs: WeakContextPreferencesDataSource,
                                                 mContextHelper: BrandingContextHelper
) : BrandingDataSource {

    override fun refresh() {
        TODO("not implemented")
    }

    override fun getBranding(teamUuid: String, localFileParent: String, callback: LoadBrandingCallback) {
        TODO("not implemented")
    }

    override fun setBranding(customizationData: CustomizationData?) {
        TODO("not implemented")

    }

    override fun downLoadBranding(customizationData: CustomizationData?, parentPath: String, callback: LoadBrandingCallback) {
        TODO("not implemented")
    }

    override fun cancelGetBranding() {

    }

    override fun removeAllLocalBrandingData() {
        // The customization keys are cleared on the disk thread, so they can still hold their old
        // values when this method returns.
        mAppExecutors.diskIO().execute {
            mPrefs.setString("customization_splash_logo_portrait", null);
            mPrefs.setString("customization_splash_logo_landscape", null);
            mPrefs.setString("customization_footer", null);
            mPrefs.setString("customization_header", null);
            mPrefs.setString("customization_footer_url", null);
            mPrefs.setString("customization_header_url", null);
            mPrefs.setString("customization_banner", null);
            mPrefs.setString("customization_copy", null);
        }
        // These two steps run on the calling thread rather than the executor, so they take effect
        // at once, possibly before the queued clears above have run.
        LcProjectInfo.availableLang.clear();
        mPrefs.setString("app_language", null);
    }

    companion object {
        /**
         * Shared by every getInstance call; once set, later calls return it and ignore their
         * arguments.
         */
        private var INSTANCE: LocalBrandingDataSource?=null;

        @JvmStatic
        fun getInstance(appExecutors:AppExecutors, sharedPreferencesRepository: WeakContextPreferencesDataSource,
                        branddingContextHelper:BrandingContextHelper):LocalBrandingDataSource{
            // The elvis operator skips construction when INSTANCE is already set; otherwise a new
            // instance is built inside the lock and stored.
            INSTANCE?: synchronized(LocalBrandingDataSource::javaClass){
                INSTANCE =
                        LocalBrandingDataSource(appExecutors, sharedPreferencesRepository, branddingContextHelper)
            }
            return INSTANCE!!
        }
    }
}
