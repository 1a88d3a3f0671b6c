/*
 * Handles a tap on a download row's delete control by hiding the row, starting a thread that
 * deletes the download after a delay, and offering an undo action on a snackbar that interrupts
 * that thread. The adapter's downloadTimestamp, isFrozen and hidden positions are shared with
 * MyDownloadDeleteRunnable and MyDownloadUndoClickListener.
 */
package com.obvirio.liquidcinemasdk;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.liquidcinemavr.arte360daydream.R;

final class DeleteDownloadClickListener implements View.OnClickListener {
    final MyDownloadAdapter adapter;
    private DownloadStatus task;
    final int position;
    DeleteDownloadClickListener(MyDownloadAdapter adapter, DownloadStatus task, int position) {
        this.adapter = adapter;
        this.task = task;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.notifyDataSetChanged();
        // Taps within 4000 ms of the last accepted tap are ignored. For example, a tap 2500 ms
        // after the previous one returns here without hiding anything. A zero timestamp means
        // there was no earlier tap.
        if (this.adapter.downloadTimestamp != 0 && System.currentTimeMillis() - this.adapter.downloadTimestamp < 4000L) {
            return;
        }
        this.adapter.downloadTimestamp = System.currentTimeMillis();
        String text = String.format(v.getContext().getResources().getString(R.string.text_mydownload_download_deleteing_msg), this.task.title);
        Snackbar snackbar = Snackbar.make(v.getRootView().findViewById(R.id.my_downloads), text, Snackbar.LENGTH_LONG);
        // The adapter is frozen before the row is hidden, and the delete thread clears isFrozen in
        // its finally block.
        this.adapter.isFrozen = true;
        this.adapter.hidePosition(this.position);
        Thread deleteRunnable = new Thread(new MyDownloadDeleteRunnable(this));
        deleteRunnable.start();
        snackbar.setAction(R.string.text_mydownload_download_undo_msg, new MyDownloadUndoClickListener(this, deleteRunnable));
        snackbar.show();
    }
}
