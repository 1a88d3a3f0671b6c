/*
 * Snackbar undo action for a pending delete. It sets isLoading before interrupting the delete
 * thread, so that thread skips the delete even if it has already woken, and then shows the hidden
 * row again.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class MyDownloadUndoClickListener implements View.OnClickListener {
    private DeleteDownloadClickListener deleteListener;
    private Thread deleteThread;
    MyDownloadUndoClickListener(DeleteDownloadClickListener deleteListener, Thread deleteThread) {
        this.deleteListener = deleteListener;
        this.deleteThread = deleteThread;
    }

    @Override
    public final void onClick(View v) {
        this.deleteListener.adapter.isLoading = true;
        this.deleteThread.interrupt();
        this.deleteListener.adapter.showPosition(this.deleteListener.position);
    }
}
