/*
 * A single shared listener whose onClick ignores both the click and the view.
 */
package com.obvirio.liquidcinemasdk

import android.view.View

internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View?) {

    }
}
