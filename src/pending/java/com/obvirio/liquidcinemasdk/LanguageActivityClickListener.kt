package com.obvirio.liquidcinemasdk

import android.view.View

/**
 * Hands the click to LanguageActivity.finishActivity together with the clicked view.
 */
internal class LanguageActivityClickListener(private val activity: LanguageActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        LanguageActivity.finishActivity(activity, v)
    }
}
