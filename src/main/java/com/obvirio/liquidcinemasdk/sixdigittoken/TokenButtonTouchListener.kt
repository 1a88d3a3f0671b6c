/*
 * Touch handler that recolours the touched text and swaps the activity's OK button between orange
 * and white stroke backgrounds as a press starts and ends.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.liquidcinemavr.arte360daydream.R

/**
 * Shows the pressed state on the touched text and the OK button, and restores it on release or cancel.
 */
internal class TokenButtonTouchListener(private val activity: SixDigitTokenActivity) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (event.action) {
            // The view is cast to TextView without a check, so this listener must only be attached
            // to TextViews.
            MotionEvent.ACTION_DOWN -> {
                (view as TextView).setTextColor(ContextCompat.getColor(activity as Context, R.color.theme_colour_app))
                SixDigitTokenActivity.okButtonOf(activity).setBackgroundResource(R.drawable.btn_round_stroke_orange)
                return false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                (view as TextView).setTextColor(ContextCompat.getColor(activity as Context, R.color.white))
                SixDigitTokenActivity.okButtonOf(activity).setBackgroundResource(R.drawable.btn_round_stroke_white)
            }
        }
        // Every path returns false, so the event is never consumed and the view's normal click
        // handling still runs.
        return false
    }
}
