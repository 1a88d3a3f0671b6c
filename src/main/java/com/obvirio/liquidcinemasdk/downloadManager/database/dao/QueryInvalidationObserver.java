/*
 * Connects Room's invalidation tracking to a StatusLiveData: when any of the given tables changes,
 * the owner is told to invalidate.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

//helper class to observe db changes using observer pattern
final class QueryInvalidationObserver extends InvalidationTracker.Observer {
    private StatusLiveData owner;
    QueryInvalidationObserver(StatusLiveData owner, String firstTable, String... rest) {
        super(firstTable, rest);
        this.owner = owner;
    }

    @Override
    public final void onInvalidated(@NonNull Set<String> tables) {
        // The set of changed tables is ignored; any change triggers the owner's invalidate().
        owner.invalidate();
    }
}
