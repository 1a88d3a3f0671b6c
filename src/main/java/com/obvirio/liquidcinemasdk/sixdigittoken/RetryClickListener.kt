/*
 * Click handler that passes its activity to SixDigitTokenActivity.updateSoftInputOf and ignores
 * the clicked view.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken

import android.view.View

internal class RetryClickListener(private val activity: SixDigitTokenActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        SixDigitTokenActivity.updateSoftInputOf(activity)
    }
}
