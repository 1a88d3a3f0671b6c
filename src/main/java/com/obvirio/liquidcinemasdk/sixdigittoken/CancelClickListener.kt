/*
 * Click handler that ends the token activity, returning RESULT_CANCELED with the activity's own
 * intent as the result data.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken

import android.app.Activity
import android.view.View

internal class CancelClickListener(private val activity: SixDigitTokenActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            activity.setResult(Activity.RESULT_CANCELED, activity.intent)
            activity.finish()
        } catch (e: Exception) {
            // Any failure is only printed, so a click never crashes the app.
            e.printStackTrace()
        }

    }
}
