/*
 * Receives a user id from the tracker library and only logs it, at error level, together with the
 * label given at construction so that callers can be told apart.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;

import com.atinternet.tracker.UserIdCallback;

final class TrackerUserIdCallback implements UserIdCallback {
    private String contextLabel;

    TrackerUserIdCallback(String contextLabel) {
        super();
        this.contextLabel = contextLabel;
    }

    @Override
    public final void receiveUserId(String userId) {
        Log.e("trackerUID", "receiveUserId " + userId + ":" + contextLabel);
    }
}
