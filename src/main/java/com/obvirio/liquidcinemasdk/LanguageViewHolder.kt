/*
 * Looks up the radio button, row layout and label of one language_item row once, so
 * LanguageAdapter can bind it without repeated lookups.
 */
package com.obvirio.liquidcinemasdk

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.liquidcinemavr.arte360daydream.R

internal class LanguageViewHolder(private val itemview: View) : RecyclerView.ViewHolder(itemview) {
    val radioButton: RadioButton?
    val layout: LinearLayout?
    val textView: TextView?

    init {
        // A missing id gives null here, and LanguageAdapter dereferences these fields with !!, so
        // all three ids must exist in language_item.
        this.radioButton = itemview.findViewById<View>(R.id.rb_language) as RadioButton?
        this.layout = itemview.findViewById<View>(R.id.ll_language_item) as LinearLayout?
        this.textView = itemview.findViewById<View>(R.id.text_language) as TextView?
    }
}
