/*
 * Logs a Download returned by a Fetch lookup, using the owning FetchStatusLogger's project id as
 * the log tag, and ignores null results.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.util.Log;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Func2;

final class FetchStatusCallback implements Func2 {

    private FetchStatusLogger owner;

    FetchStatusCallback(FetchStatusLogger owner) {
        this.owner = owner;
    }

    @Override
    public final void call(final Object result) {
        Download download = (Download) result;
        if (download != null) {
            Log.e(owner.projectId, "logFetchStatus: " + download.getId() + download.getUrl());
        }
    }
}
