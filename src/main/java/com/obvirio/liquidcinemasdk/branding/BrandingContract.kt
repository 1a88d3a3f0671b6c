/*
 * Defines how a branding screen and its presenter talk: the presenter loads or clears a team's
 * branding and cancels work, and the view shows the logo, messages and background.
 */
package com.obvirio.liquidcinemasdk.branding

import android.graphics.Bitmap
import com.example.android.architecture.blueprints.todoapp.BasePresenter

/**
 * This specifies the contract between the view and the presenter.
 */
interface BrandingContract {

    interface View {
        fun showToast(message: String?)

        fun updateVrBackground()

        fun updateTopLogo(logo: Bitmap?)

        fun isActive(): Boolean

    }

    interface Presenter : BasePresenter {
        fun loadBranding(teamUuid: String)
        fun cancelWork()
        fun removeAllLocalBrandingData()
    }
}
