/*
 * Opens a help article about virtual reality in the device language. French and German have their
 * own pages, and any other language, or none, falls back to English.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import java.util.Locale;

final class InstructionsHelpLinkListener implements View.OnClickListener{
    private InstructionsActivity activity;

    InstructionsHelpLinkListener(InstructionsActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // getLanguage returns a lowercase ISO code such as "fr". An empty value is treated as
        // English.
        String language = Locale.getDefault().getLanguage();
        if ((language == null) || (language.equals(""))) {
            language = "en";
        }
        if (language.equals("fr"))
        {
            this.activity.openUrl("http://www.tvchannel.example/magazine/360/fr/la-realite-virtuelle-comment-ca-marche-360");
            return;
        }
        if (language.equals("de"))
        {
            this.activity.openUrl("http://www.tvchannel.example/magazine/360/de/virtual-reality-so-einfach-gehts-360");
            return;
        }
        this.activity.openUrl("http://www.tvchannel.example/magazine/360/en/virtual-reality-how-it-works-360");
    }
}
