/*
 * Keeps the instruction video's controls in step with the system bars, and ignores a value equal
 * to the last one seen. A value of 0 (bars visible) leaves full screen and shows the controls
 * after 200 ms. Any other value returns to full screen. The new value is then stored.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;
import android.util.Log;
import android.view.View;

final class SystemUiVisibilityListener
        implements View.OnSystemUiVisibilityChangeListener {
    final InstructionVideoActivity activity;

    SystemUiVisibilityListener(InstructionVideoActivity activity)
    {
        this.activity = activity;
    }

    public final void onSystemUiVisibilityChange(int visibility)
    {
        if (visibility == this.activity.lastUiVisibility) {
            return;
        }
        if (visibility == 0)
        {
            Log.e("test3", "setOnSystemUiVisibilityChangeListener() showMediaController");
            FileUtils.setFullScreen(false, this.activity);
            new Handler().postDelayed(new ShowControlsRunnable(this), 200L);
        }
        if (visibility != 0)
        {
            Log.e("test3", "setOnSystemUiVisibilityChangeListener() hideMediaController");
            FileUtils.setFullScreen(true, this.activity);
        }
        this.activity.lastUiVisibility = visibility;
    }
}
