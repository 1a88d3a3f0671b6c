/*
 * Click handler for one analysis row that shows the string at its index in a text dialog.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import java.util.ArrayList;

/**
 * Sends the string at index to the activity's showTextDialog handler when clicked.
 */
final class AnalysisUrlClickListener implements View.OnClickListener
  {
    private LiquidCinemaSDKAnalysisActivity activity;
    private ArrayList items;
    private int index;

    AnalysisUrlClickListener(LiquidCinemaSDKAnalysisActivity ctx, ArrayList items, int index)
    {
      this.activity = ctx;
      this.items = items;
      this.index = index;
    }

    public final void onClick(View view) {
      // items must hold a String at index; otherwise the get or the cast throws when the row is
      // clicked.
      LiquidCinemaSDKAnalysisActivity.showTextDialog(this.activity, (String)this.items.get(this.index));
    }
  }
