/*
 * Asks the controller to handle a focus change, but only when the task's activity has a controller
 * and VR mode is off.
 */
package com.obvirio.liquidcinemasdk;

final class PlaybackTickRunnable implements Runnable {
    PlaybackTickRunnable(UiTimerTask task) {activity = task;}
    private UiTimerTask activity;

    public final void run() {
        if(activity.activity.controller != null) {
            if(!VideoHelper.IS_VR_ON)
                activity.activity.controller.handleFocusChange();
        }
    }
}
