/*
 * Starts a branding load for a team through the repository and routes the result to a
 * BrandingResultHandler, which reads the cancelled flag before touching the view.
 */
package com.obvirio.liquidcinemasdk.branding

import com.obvirio.liquidcinemasdk.branding.data.BrandingContextHelper
import com.obvirio.liquidcinemasdk.branding.data.BrandingRepository

/**
 * Retrieves the branding data and updates the view as required.
 */
class BrandingPresenter(
    internal val repository: BrandingRepository,
    internal val view: BrandingContract.View,
    internal val contextHelper: BrandingContextHelper
) : BrandingContract.Presenter {

    /**
     * Set on cancel and cleared on each new load; volatile so a result arriving on another thread
     * sees the latest value.
     */
    @Volatile
    internal var cancelled: Boolean = false


    override fun start() {

    }

    override fun loadBranding(teamUuid: String) {
        cancelWork()
        cancelled = false
        val resultHandler = BrandingResultHandler(this)
        repository.getBranding(teamUuid, contextHelper.getCustomizationPath(), resultHandler)
    }

    override fun cancelWork() {
        cancelled = true
        repository.cancelGetBranding()
    }

    override fun removeAllLocalBrandingData() {
        repository.removeAllLocalBrandingData()
    }
}
