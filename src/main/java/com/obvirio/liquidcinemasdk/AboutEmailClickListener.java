/*
 * When clicked, builds a plain-text body from the app version name, the OS release and the device
 * maker and model. It then sends that body, a subject from resources and the ApiConfig contact
 * address through an ACTION_SEND intent. One fixed mail package is used when it is installed;
 * otherwise any app that takes plain-text SEND is used. If neither can be started, a short toast
 * says no email client is available.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.liquidcinemavr.arte360daydream.R;

/**
 * Builds the support email for the about screen: app, OS and device details go in the body, and
 * the subject and recipient come from resources and ApiConfig.
 */
final class AboutEmailClickListener implements View.OnClickListener {
    private AboutActivity activity;

    AboutEmailClickListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Each value starts as null. If getPackageInfo throws, the assignments after it are
        // skipped and the emptiness checks below drop those lines.
        String appVersion = null;
        String osVersion = null;
        String manufacturer = null;
        String model = null;
        // a failure leaves this and all following values empty
        try
        {
            appVersion = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
            osVersion = Build.VERSION.RELEASE;
            manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
        }
        catch (Exception e)
        {
        }
        String string = "";
        // A line is added only when its value is non-empty. For example, version 2.1 gives "<app
        // label> : 2.1" and a newline. The body always ends with one extra newline.
        if ((appVersion != null) && (!appVersion.equals(""))) {
            string = string + this.activity.getString(R.string.about_email_app) + " : " + appVersion + "\n";
        }
        if ((osVersion != null) && (!osVersion.equals(""))) {
            string = string + this.activity.getString(R.string.about_email_os) + " : " + osVersion + "\n";
        }
        // Maker and model share one device line, joined by a space. The line is written when
        // either of them is non-empty.
        if (((manufacturer != null) && (!manufacturer.equals(""))) || ((model != null) && (!model.equals(""))))
            string = string + this.activity.getString(R.string.about_email_device) + " : " + manufacturer + " " + model + "\n";
        string = string + "\n";

        try
        {
            // The targeted intent returns right after it starts, so the generic intent below is
            // built only when that package is absent.
            if (this.activity.isPackageInstalled("com.google.android.gm"))
            {
                Intent gmailIntent = new Intent("android.intent.action.SEND");
                gmailIntent.setType("text/plain");
                gmailIntent.setPackage("com.google.android.gm");
                gmailIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.about_email_title));
                gmailIntent.putExtra("android.intent.extra.EMAIL", new String[]{ApiConfig.INSTANCE.getContactEmail()});
                gmailIntent.putExtra("android.intent.extra.TEXT", string);
                this.activity.startActivity(gmailIntent);
                return;
            }
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.EMAIL", new String[]{ApiConfig.INSTANCE.getContactEmail()});
            sendIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.about_email_title));
            sendIntent.putExtra("android.intent.extra.TEXT", string);
            this.activity.startActivity(sendIntent);
            return;
        }
        catch (Exception e)
        {
            // If either intent cannot be started, for example because no activity accepts it, this
            // branch runs instead of the click crashing.
            Toast.makeText(this.activity, this.activity.getString(R.string.error_no_email_client), Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
