/*
 * Lets DiffUtil compare the adapter's current downloadItems, as the old list, with a new list of
 * DownloadStatus entries. Two rows count as the same item when their projectId values are equal.
 */
package com.obvirio.liquidcinemasdk;

import android.support.v7.util.DiffUtil;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

import java.util.List;

final class DownloadDiffCallback extends DiffUtil.Callback {
    private MyDownloadAdapter adapter;
    private List list;
    DownloadDiffCallback(MyDownloadAdapter adapter, List list) {
        super();
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public final int getOldListSize() {
        return this.adapter.downloadItems.size();
    }

    @Override
    public final int getNewListSize() {
        // A null new list counts as empty.
        if (this.list != null) {
            return this.list.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // If either list or either element is null, the pair counts as different items.
        if(this.adapter.downloadItems != null
                && this.list != null
                && this.adapter.downloadItems.get(oldItemPosition) != null
                && this.list.get(newItemPosition) != null) {
            DownloadStatus oldTask = this.adapter.downloadItems.get(oldItemPosition);
            DownloadStatus newTask = (DownloadStatus) this.list.get(newItemPosition);
            return oldTask.projectId.equals(newTask.projectId);
        }
        else return false;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Contents are never reported equal, so every matched row is treated as changed and is
        // rebound.
        if(this.adapter.downloadItems != null && this.list != null) {
            return false;
        }
        return false;
    }
}
