/*
 * When its view is tapped, passes the row position, view holder and intent fixed at construction
 * to MyDownloadAdapter.startActivityIfValid.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final int position;
    private final MyDownloadAdapter.DownloadStatusViewHolder holder;
    private final Intent intent;
    ItemClickListener(int position, MyDownloadAdapter.DownloadStatusViewHolder holder, Intent intent) {
        this.position = position;
        this.holder = holder;
        this.intent = intent;
    }

    @Override
    public final void onClick(View v) {
        MyDownloadAdapter.startActivityIfValid(this.position, this.holder, this.intent);
    }
}
