/*
 * Finishes the instructions screen on click. Any exception thrown by finish() is caught and
 * ignored.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class InstructionsCloseListener implements View.OnClickListener{
    private InstructionsActivity activity;

    InstructionsCloseListener(InstructionsActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        try
        {
            this.activity.finish();
            return;
        }
        catch (Exception e)
        {
        }
    }
}
