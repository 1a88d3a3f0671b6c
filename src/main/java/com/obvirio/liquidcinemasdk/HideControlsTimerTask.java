/*
 * Timer callback that hides the instruction video's controls. It posts HideControlsRunnable to the
 * UI thread because a TimerTask runs on the timer's own thread.
 */
package com.obvirio.liquidcinemasdk;

import java.util.TimerTask;

public final class HideControlsTimerTask
        extends TimerTask
{
    final InstructionVideoActivity activity;

    public HideControlsTimerTask(InstructionVideoActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        if (this.activity.toolbar == null) {
            return;
        }
        this.activity.runOnUiThread(new HideControlsRunnable(this));
    }
}
