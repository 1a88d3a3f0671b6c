/*
 * Callback signalling that a download could not start; it carries no details.
 */
package com.obvirio.liquidcinemasdk.callback;

public interface DownloadTaskCallback {
    void downloadStartFailed();
}
