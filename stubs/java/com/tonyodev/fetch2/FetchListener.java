/*
 * Stand-in for Fetch2's FetchListener (com.tonyodev.fetch2, a download library that no registry
 * serves): the queue's events, called on the main thread.
 */
package com.tonyodev.fetch2;

public interface FetchListener {
    void onQueued(Download download);

    void onCompleted(Download download);

    void onError(Download download);

    void onProgress(Download download, long etaInMilliseconds, long downloadedBytesPerSecond);

    void onPaused(Download download);

    void onResumed(Download download);

    void onCancelled(Download download);

    void onRemoved(Download download);

    void onDeleted(Download download);
}
