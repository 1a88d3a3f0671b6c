/*
 * Tap handler that toggles the instruction video's toolbar. Hiding it also restores full screen,
 * while showing it starts the auto-hide timer so the controls disappear again on their own.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class MediaControllerToggleListener implements View.OnClickListener{
    private InstructionVideoActivity activity;

    MediaControllerToggleListener(InstructionVideoActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Taps do nothing until the toolbar exists.
        if (this.activity.toolbar == null) {
            return;
        }
        if (this.activity.controlsShown)
        {
            this.activity.toolbar.setVisibility(View.GONE);
            this.activity.controlsShown = false;
            FileUtils.setFullScreen(true, this.activity);
        }
        else
        {
            this.activity.toolbar.setVisibility(View.VISIBLE);
            this.activity.controlsShown = true;
            this.activity.scheduleHideControls();
        }
    }
}
