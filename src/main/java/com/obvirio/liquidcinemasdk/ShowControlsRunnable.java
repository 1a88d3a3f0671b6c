/*
 * Delayed step of SystemUiVisibilityListener. When the activity has a toolbar, it shows it, marks
 * the controls shown and schedules them to hide again.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class ShowControlsRunnable implements Runnable {
    private SystemUiVisibilityListener owner;

    ShowControlsRunnable(SystemUiVisibilityListener owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        if (this.owner.activity.toolbar != null)
        {
            this.owner.activity.toolbar.setVisibility(View.VISIBLE);
            this.owner.activity.controlsShown = true;
            this.owner.activity.scheduleHideControls();
        }
    }
}
