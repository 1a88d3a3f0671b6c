/*
 * Shows the downloads screen's overflow popup, with the activity handling the menu item clicks,
 * and trims it to fit the list. With no downloads, the delete-all, resume-all and pause-all items
 * are removed. Otherwise, resume-all stays only if some download is paused, and pause-all only if
 * some download is downloading.
 */
package com.obvirio.liquidcinemasdk;

import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.liquidcinemavr.arte360daydream.R;

final class MyDownloadMoreMenuClickListener implements View.OnClickListener {
    private MyDownloadActivity activity;
    MyDownloadMoreMenuClickListener(MyDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.setOnMenuItemClickListener(activity);
        popup.inflate(R.menu.mydownload_downloading_popup);

        Menu menu = popup.getMenu();
        // A null list is handled the same way as an empty one.
        if (this.activity.adapter.downloadItems == null || this.activity.adapter.downloadItems.size() == 0) {
            menu.removeItem(R.id.detail_item_view_deleteall);
            menu.removeItem(R.id.detail_item_resume_all);
            menu.removeItem(R.id.detail_item_pause_all);
        }
        else {
            boolean hasPaused = false;
            boolean hasDownloading = false;
            // Example: one paused entry and no downloading entries keep resume-all and drop
            // pause-all.
            for(DownloadStatus status : this.activity.adapter.downloadItems) {
                if(!hasPaused && status.currentState == DownloadStatus.STATE_PAUSED)
                    hasPaused = true;
                if(!hasDownloading && status.currentState == DownloadStatus.STATE_DOWNLOADING)
                    hasDownloading = true;
            }
            if(!hasPaused) {
                    menu.removeItem(R.id.detail_item_resume_all);
            }
            if(!hasDownloading) {
                menu.removeItem(R.id.detail_item_pause_all);
            }
        }
        popup.show();
    }
}
