package com.obvirio.liquidcinemasdk;

import android.view.View;

/** Listener for button clicks. */
final class ActionClickListener2 implements View.OnClickListener {
    /** Host media controller. */
    private MediaControllerBase host;

    ActionClickListener2(final MediaControllerBase newHost) {
        host = newHost;
    }

    @Override
    public void onClick(final View arg0) {
        // Forwards the click to host.playPauseVideo. Any effect lives in the host.
        host.playPauseVideo();
    }
}
