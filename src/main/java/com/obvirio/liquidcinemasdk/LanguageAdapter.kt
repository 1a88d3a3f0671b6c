/*
 * Lists the available languages as radio rows, checks the row that matches the saved app_language
 * pref, and gives each row a LanguageItemClickListener that saves that row's code.
 */
package com.obvirio.liquidcinemasdk

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.liquidcinemavr.arte360daydream.R

internal class LanguageAdapter(val mActivity: Activity) : RecyclerView.Adapter<LanguageViewHolder>() {
    private val language: String
    private val languages: ArrayList<String>

    init {
        // Read once at construction, with the language_default string as the fallback when the
        // pref is unset; later pref changes are not seen by this adapter.
        this.language = FileUtils.getStringPrefWithDefault(mActivity, "app_language", mActivity.getString(R.string.language_default))
        // A copy, so clearing LcProjectInfo.availableLang on a team change leaves this adapter's
        // rows unchanged.
        this.languages = ArrayList(LcProjectInfo.availableLang)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.language_item, parent, false)

        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val lang = languages[position]

        if (language == lang) {
            holder.radioButton!!.isChecked = true
        }

        holder.textView!!.text = ConstantLc.LANGUAGE_DICTIONARY[lang]
        holder.layout!!.setOnClickListener(LanguageItemClickListener(this, lang))
    }

    override fun getItemCount(): Int {
        return languages.size
    }
}
