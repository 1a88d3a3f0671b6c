/*
 * Click handler on the instructions screen that opens InstructionVideoActivity.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class InstructionPlayClickListener implements View.OnClickListener
  {
    InstructionPlayClickListener(InstructionsActivity activity)
    {
      this.activity = activity;
    }

    public final void onClick(View view) {
      // A failure to start the activity is logged under InstructionPage instead of propagating
      // from the click.
      try {
        Intent intent = new Intent(this.activity, InstructionVideoActivity.class);
        // The null options bundle gives a default start with no transition options.
        this.activity.startActivity(intent, null);
      } catch (Exception e) {
        Log.e("InstructionPage", "instruction_play error: " + e.getMessage());
      }
    }

    private InstructionsActivity activity;
  }
