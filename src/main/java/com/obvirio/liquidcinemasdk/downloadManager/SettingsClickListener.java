/*
 * Click listener that starts SettingsActivity with an explicit Intent built from the stored
 * context each time the view is clicked.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvirio.liquidcinemasdk.SettingsActivity;

final class SettingsClickListener implements View.OnClickListener {
  private Context context;

  SettingsClickListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(context, SettingsActivity.class);
    context.startActivity(intent);
  }
}
