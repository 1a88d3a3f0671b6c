/*
 * Forwards the full current text to SixDigitTokenActivity.updateDigitsOf on every edit; the before
 * and after hooks do nothing.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken

import android.text.Editable
import android.text.TextWatcher

class TokenTextWatcher internal constructor(private val activity: SixDigitTokenActivity) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        SixDigitTokenActivity.updateDigitsOf(activity, s)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
