/*
 * Does the same job as QueryInvalidationObserver, but for DownloadStatusLiveData, which creates it
 * for the "status" table and registers it weakly.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

//helper class to observe db changes using observer pattern
final class StatusInvalidationObserver extends InvalidationTracker.Observer {
    private DownloadStatusLiveData liveData;

    StatusInvalidationObserver(DownloadStatusLiveData liveData, String firstTable, String... rest) {
        super(firstTable, rest);
        this.liveData = liveData;
    }

    @Override
    public final void onInvalidated(@NonNull Set<String> tables) {
        // Ignores which tables changed; any change makes the LiveData recompute.
        liveData.invalidate();
    }
}
