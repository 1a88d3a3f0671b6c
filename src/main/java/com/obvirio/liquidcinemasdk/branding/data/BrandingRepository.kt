/*
 * Composes local and remote branding sources: loading and downloading go to the remote source,
 * clearing goes to the local one, and cancelling reaches both.
 */
package com.obvirio.liquidcinemasdk.branding.data

/**
 * Concrete implementation to load branding data from the local and remote data sources.
 */
class BrandingRepository(
    brandingLocalDataSource: BrandingDataSource,
    brandingRemoteDataSource: BrandingDataSource
) : BrandingDataSource {

    private val localDataSource: BrandingDataSource = brandingLocalDataSource
    private val remoteDataSource: BrandingDataSource = brandingRemoteDataSource

    companion object {
        var instance: BrandingRepository? = null

    }

    override fun getBranding(teamUuid: String, localFileParent: String, callback: BrandingDataSource.LoadBrandingCallback) {
        // The remote fetch is wrapped in BrandingFetchCallback, so a successful fetch chains into
        // downLoadBranding with localFileParent and only the download's outcome reaches the
        // caller.
        remoteDataSource.getBranding(teamUuid, teamUuid, BrandingFetchCallback(this, localFileParent, callback) )
    }

    override fun downLoadBranding(customizationData: CustomizationData?, parentPath: String, callback: BrandingDataSource.LoadBrandingCallback) {
        remoteDataSource.downLoadBranding(customizationData, parentPath, callback)
    }

    override fun removeAllLocalBrandingData() {
        localDataSource.removeAllLocalBrandingData()
    }

    override fun cancelGetBranding() {
        localDataSource.cancelGetBranding()
        remoteDataSource.cancelGetBranding()
    }

    /**
     * Both are no-ops, so setBranding stores nothing and refresh triggers no reload.
     */
    override fun setBranding(customizationData: CustomizationData?) {}

    override fun refresh() {}
}
