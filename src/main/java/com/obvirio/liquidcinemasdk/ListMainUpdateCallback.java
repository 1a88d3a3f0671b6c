/*
 * Forwards DiffUtil's update events to the list adapter as RecyclerView range notifications. It
 * also records the lowest position at which rows were inserted in the package-visible
 * firstInsertedPosition.
 */
package com.obvirio.liquidcinemasdk;

import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

final class ListMainUpdateCallback implements ListUpdateCallback {
    RecyclerView.Adapter adapter;
    /**
     * Holds -1 until the first insert, then the smallest inserted position seen. For example,
     * inserts at 5 and then at 2 leave 2.
     */
    int firstInsertedPosition;

    ListMainUpdateCallback(ListMainAdapter adapter) {
        this.firstInsertedPosition = -1;
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(int position, int count, Object payload) {
        this.adapter.notifyItemRangeChanged(position, count, payload);
    }

    @Override
    public final void onInserted(int position, int count) {
        if (this.firstInsertedPosition == -1 || this.firstInsertedPosition > position) {
            this.firstInsertedPosition = position;
        }
        this.adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        this.adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void onRemoved(int position, int count) {
        this.adapter.notifyItemRangeRemoved(position, count);
    }
}
