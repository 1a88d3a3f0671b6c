/*
 * Declares the load, download, clear and cancel operations shared by the repository and the
 * sources it delegates to, with results reported through LoadBrandingCallback.
 */
package com.obvirio.liquidcinemasdk.branding.data

/**
 * Main entry point for accessing branding data.
 */
interface BrandingDataSource {

    interface LoadBrandingCallback {

        /**
         * customizationData may be null.
         */
        fun onBrandingLoaded(customizationData: CustomizationData?)

        fun onDataNotAvailable()
    }

    fun getBranding(teamUuid: String, localFileParent: String, callback: LoadBrandingCallback)

    fun downLoadBranding(customizationData: CustomizationData?, parentPath: String, callback: LoadBrandingCallback)

    fun removeAllLocalBrandingData()

    fun cancelGetBranding()

    fun refresh()

    fun setBranding(customizationData: CustomizationData?)
}
