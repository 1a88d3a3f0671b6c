/*
 * Click handler for one analysis row; it keeps the activity, list and index it was built with, so
 * each row opens its own entry.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import java.util.ArrayList;

/**
 * Has the same behavior as AnalysisUrlClickListener: it passes items[index] to showTextDialog.
 */
final class AnalysisItemClickListener implements View.OnClickListener
  {
    private LiquidCinemaSDKAnalysisActivity activity;
    private ArrayList items;
    private int index;

    AnalysisItemClickListener(LiquidCinemaSDKAnalysisActivity ctx, ArrayList items, int index)
    {
      this.activity = ctx;
      this.items = items;
      this.index = index;
    }

    public final void onClick(View view) {
      // The cast means items must hold a String at index; any other element throws
      // ClassCastException on click, and an index past the end throws IndexOutOfBoundsException.
      LiquidCinemaSDKAnalysisActivity.showTextDialog(this.activity, (String)this.items.get(this.index));
    }
  }
