/*
 * Dialog button listener that does nothing, so a button press gets only the dialog's default
 * handling.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener
  {
    EmptyDialogClickListener(LiquidCinemaSDKAnalysisActivity ctx)
    {
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
  }
