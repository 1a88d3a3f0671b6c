/*
 * Runs on the UI thread for HideControlsTimerTask. If the activity still has a toolbar, it hides
 * it, marks the controls hidden, returns to full screen and cancels the pending hide timer.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;
import android.view.View;

final class HideControlsRunnable implements Runnable {
    private HideControlsTimerTask task;

    HideControlsRunnable(HideControlsTimerTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        Log.e("test3", "HideMediaControlTimer");
        if (this.task.activity.toolbar != null)
        {
            this.task.activity.toolbar.setVisibility(View.GONE);
            this.task.activity.controlsShown = false;
            FileUtils.setFullScreen(true, this.task.activity);
            this.task.activity.cancelHideTimer();
        }
    }
}
