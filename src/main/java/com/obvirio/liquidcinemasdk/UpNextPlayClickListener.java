/*
 * Plays the video at the activity's position field, read at tap time, so it reflects any change
 * made after this listener was created.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class UpNextPlayClickListener implements View.OnClickListener {
    private UpNextActivity activity;

    UpNextPlayClickListener(UpNextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.playVideo(activity.position);
    }
}
