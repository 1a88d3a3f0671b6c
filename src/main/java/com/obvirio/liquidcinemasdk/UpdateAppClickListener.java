package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Action of the "update app" snackbar: opens the app's page in the store.
 */
final class UpdateAppClickListener implements View.OnClickListener {
    private Context context;

    UpdateAppClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // An https link to the store page; the package name makes it the page of the running app.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        context.startActivity(intent);
    }
}
