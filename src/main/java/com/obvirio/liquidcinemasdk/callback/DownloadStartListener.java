/*
 * Listener told whether a download started, through one boolean result.
 */
package com.obvirio.liquidcinemasdk.callback;

public interface DownloadStartListener {
    void onDownloadStarted(boolean result);
}
