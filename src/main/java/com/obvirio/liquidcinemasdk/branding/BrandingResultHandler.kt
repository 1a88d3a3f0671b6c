/*
 * Turns the repository's load outcome into view updates, ignoring it when the load was cancelled
 * or the view is no longer active.
 */
package com.obvirio.liquidcinemasdk.branding

import android.text.TextUtils
import com.obvirio.liquidcinemasdk.branding.data.BrandingDataSource
import com.obvirio.liquidcinemasdk.branding.data.CustomizationData

/**
 * Updates the presenter's view with the result of a branding load.
 */
internal class BrandingResultHandler(private val presenter: BrandingPresenter) :
    BrandingDataSource.LoadBrandingCallback {

    override fun onDataNotAvailable() {
        // The logo is cleared before the cancel and activity checks, so this happens even for a
        // cancelled load; local branding is removed only when the view is still active.
        presenter.view.updateTopLogo(null)
        if (presenter.cancelled) return
        if (!presenter.view.isActive()) {
            return
        }

        presenter.removeAllLocalBrandingData()

    }

    override fun onBrandingLoaded(customizationData: CustomizationData?) {
        if (presenter.cancelled) return
        if (!presenter.view.isActive()) {
            return
        }

        if (!TextUtils.isEmpty(customizationData?.customLogo)) {
            val bitmap = presenter.contextHelper.getLogoBitmap()
            presenter.view.updateTopLogo(bitmap)

        } else {
            presenter.view.updateTopLogo(null)
        }
    }
}
