/*
 * Closes the instruction-video activity on click. Any exception thrown by finish() is swallowed,
 * so the click never propagates an error.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class ActivityCloseListener implements View.OnClickListener{
    private InstructionVideoActivity activity;

    ActivityCloseListener(InstructionVideoActivity activity)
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
