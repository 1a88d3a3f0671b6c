/*
 * Shows a dialog-sized language picker. onCreate shrinks the window to a fraction of the screen,
 * fills a RecyclerView with a LanguageAdapter and wires the cancel button. It then prints locale
 * details to standard output through printLocaleInfo, which does not touch the list.
 */
package com.obvirio.liquidcinemasdk

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import com.liquidcinemavr.arte360daydream.R
import java.util.Locale
import java.util.TreeMap

class LanguageActivity : AppCompatActivity() {

    private lateinit var activity: Activity
    private lateinit var languageAdapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        setContentView(R.layout.activity_language)

        val displayMetrics = DisplayMetrics()
        val windowManager = windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        val window = window
        val layoutParams = window.attributes
        // Example: on a 1080×1920 screen the window becomes 1344 pixels tall and 918 wide. Integer
        // division drops any fraction.
        layoutParams.height = height * 70 / 100
        layoutParams.width = width * 85 / 100
        window.attributes = layoutParams

        val langauge_list = findViewById<View>(R.id.langauge_list) as RecyclerView
        langauge_list.layoutManager = LinearLayoutManager(this)
        (langauge_list.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // Removing the animator after disabling change animations on it leaves list updates
        // unanimated. The cast just above requires the default animator to be a
        // SimpleItemAnimator.
        langauge_list.setItemAnimator(null)
        languageAdapter = LanguageAdapter(activity)
        langauge_list.adapter = languageAdapter

        // The !! throws if the layout has no cancel_button.
        findViewById<Button>(R.id.cancel_button)!!.setOnClickListener(LanguageActivityClickListener(this))

        printLocaleInfo()
    }

    companion object {

        private fun printLocaleInfo() {
            var locale: Locale?
            var notSupportedLocale = 0
            var supportedLocale = 0

            val localeMap = TreeMap<String, String>()
            for (iso in Locale.getISOCountries()) {
                // A country code with no language entry in localeMap gets a locale with an empty
                // language and counts as unsupported. One with an entry is built from that
                // language and counts as supported. Both totals are printed after the loop.
                if (localeMap[iso] == null) {
                    locale = Locale("", iso)
                    notSupportedLocale++
                } else {
                    locale = Locale(localeMap[iso], iso)
                    supportedLocale++
                }
                println("Country Code = " + locale.country + ", Country Name = " + locale.getDisplayCountry(
                    locale
                ) + ", Languages = " + locale.displayLanguage)
            }
            println("nonSupportedLocale : $notSupportedLocale")
            println("supportedLocale : $supportedLocale")
        }
    }
}
