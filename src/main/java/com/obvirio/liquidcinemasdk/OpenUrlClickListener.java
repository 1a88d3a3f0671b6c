/*
 * Click handler that opens the website URL from ApiConfig in whichever app handles ACTION_VIEW.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenUrlClickListener implements View.OnClickListener
  {
    private AboutActivity activity;

    OpenUrlClickListener(AboutActivity ctx)
    {
      this.activity = ctx;
    }

    public final void onClick(View view)
    {
      ApiConfig apiConfig = ApiConfig.INSTANCE;
      Uri uri = Uri.parse(apiConfig.getWebsiteUrl());
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // Throws ActivityNotFoundException if no app can view the URI, and nothing here catches it.
      this.activity.startActivity(intent);
    }
  }
