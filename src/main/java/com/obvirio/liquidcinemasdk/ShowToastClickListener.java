/*
 * Tap listener that asks the adapter to show a toast for the title captured when the listener was
 * made, ignoring the tapped view.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class ShowToastClickListener implements View.OnClickListener {
    private final MyDownloadAdapter adapter;
    private final String title;
    ShowToastClickListener(MyDownloadAdapter adapter, String title) {
        this.adapter = adapter;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.showToast(this.title);
    }
}
