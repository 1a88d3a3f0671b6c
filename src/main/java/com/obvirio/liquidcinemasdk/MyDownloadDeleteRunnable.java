/*
 * Background body of the delayed delete started by DeleteDownloadClickListener. After a 3 second
 * wait it deletes the download at the adapter's first hidden position, unless the undo listener
 * has set isLoading. It always clears isLoading and isFrozen when done.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;

import com.obvirio.liquidcinemasdk.downloadManager.DownloadOperations;

final class MyDownloadDeleteRunnable implements Runnable {
    private DeleteDownloadClickListener deleteListener;
    MyDownloadDeleteRunnable(DeleteDownloadClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public final void run() {
        try {
            // Give the user time to undo before the download is deleted
            Thread.sleep(3000L);
            // The undo listener sets isLoading before interrupting this thread, so an undo that
            // lands after the sleep still skips the delete.
            if (!this.deleteListener.adapter.isLoading) {
                DownloadOperations.deleteDownload(this.deleteListener.adapter.activity, this.deleteListener.adapter.downloadItems.get(this.deleteListener.adapter.firstHiddenPosition()).projectId);
                this.deleteListener.adapter.clearHiddenPositions();
            }
        } catch (InterruptedException e) {
            Log.d(this.deleteListener.adapter.logTag, "sleep failure");
        } finally {
            // Runs after success, interruption or any other exception, so the adapter is unfrozen
            // in every case.
            this.deleteListener.adapter.isLoading = false;
            this.deleteListener.adapter.isFrozen = false;
        }
    }
}
