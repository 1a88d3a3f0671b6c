/*
 * Turns system UI visibility changes into control visibility while VR is off. A value of 0 shows
 * the controls when they are hidden, and any other value hides them when they are shown. In VR
 * mode the controls are left alone, but the value is still recorded.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class SystemUiVisibilityListener2 implements View.OnSystemUiVisibilityChangeListener {

    private VideoHelper player;

    SystemUiVisibilityListener2(VideoHelper player) {
        this.player = player;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // lastIndex holds the last seen visibility value, so repeated callbacks with the
        // same flags do nothing.
        if (visibility != player.lastIndex) {
            if (!VideoHelper.IS_VR_ON) {
                if (visibility == 0 && !player.isControlsShown) {
                    player.showControlsVr();
                }

                if (visibility != 0 && player.isControlsShown) {
                    player.hideControlsVr();
                }
            }

            player.lastIndex = visibility;
        }

    }
}
