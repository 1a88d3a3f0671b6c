package com.obvirio.liquidcinemasdk

import android.view.View

/**
 * Closes the language screen (its cancel button).
 */
internal class LanguageActivityClickListener(private val activity: LanguageActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
