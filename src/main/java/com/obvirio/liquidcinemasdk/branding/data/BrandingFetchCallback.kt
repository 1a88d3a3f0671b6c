/*
 * Bridges the two load stages: fetched branding data triggers a download into localFileParent,
 * while a not-available result goes straight to the caller's callback.
 */
package com.obvirio.liquidcinemasdk.branding.data

internal class BrandingFetchCallback(private val repository: BrandingRepository, private val localFileParent: String, private val callback: BrandingDataSource.LoadBrandingCallback) : BrandingDataSource.LoadBrandingCallback {
    override fun onBrandingLoaded(customizationData: CustomizationData?) {
        repository.downLoadBranding(customizationData, localFileParent, callback)
    }

    override fun onDataNotAvailable() {
        callback.onDataNotAvailable()
    }
}
