/*
 * Shows an informational message box with an OK button saying a deep-linked video was not found;
 * initFromIntent posts it with a one-second delay.
 */
package com.obvirio.liquidcinemasdk;

import com.liquidcinemavr.arte360daydream.R;

final class DeepLinkErrorRunnable implements Runnable {
    DeepLinkErrorRunnable(VideoActivityBase activity) {
        this.activity = activity;
    }

    private VideoActivityBase activity;
    public final void run() {
        activity.showMessageBox(activity.getString(R.string.message_error_video_not_found_deep_link), true,
                activity.getString(android.R.string.ok), null, 0);
    }
}
