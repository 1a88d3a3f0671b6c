/*
 * Row listener for the main list that forwards the row's project, the adapter's pageType, the row
 * position and the row's photo view to the adapter's itemClickCallback.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

final class MainItemViewClickListener implements View.OnClickListener {
    private ListMainAdapter adapter;
    private LcProjectInfo info;
    private int position;
    private ListMainAdapter.MainActivityViewHolder holder;
    MainItemViewClickListener(ListMainAdapter adapter, LcProjectInfo info, int position, ListMainAdapter.MainActivityViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // pageType and itemClickCallback are read from the adapter when the tap happens, not when
        // the listener is built.
        adapter.itemClickCallback.onClick(this.info, adapter.pageType, this.position, holder.iv_photo);

    }
}
