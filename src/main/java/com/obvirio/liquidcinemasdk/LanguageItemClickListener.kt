/*
 * On a row click, stores the chosen code in the project repository and in the app_language pref,
 * then finishes with result code 57.
 */
package com.obvirio.liquidcinemasdk

import android.content.Intent
import android.view.View

internal class LanguageItemClickListener(private val adapter: LanguageAdapter, private val language: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        Injection.provideLcProjectRepository(adapter.mActivity).setCustomSystemLanguage(language)
        FileUtils.setStringPref(adapter.mActivity, "app_language", language)
        adapter.mActivity.setResult(57, Intent())
        adapter.mActivity.finish()
    }
}
