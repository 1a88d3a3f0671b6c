/*
 * Click handler that only calls SixDigitTokenActivity.updateSoftInputOf for its activity; the
 * clicked view is unused.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken

import android.view.View

internal class SwitchAccountClickListener(private val activity: SixDigitTokenActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        SixDigitTokenActivity.updateSoftInputOf(activity)
    }
}
