/*
 * Mutable snapshot holding every stored status and download, plus the active download by numeric
 * id and project id.
 */
package com.obvirio.liquidcinemasdk.downloadManager.model;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

import java.util.List;

public final class DownloadStateModel {
    public int activeId;
    public String activeProjectId;
    public List<DownloadStatus> statuses;
    public List<Download2> downloads;

    /**
     * 0 and an empty string mean nothing is active; each clear applies only when its argument
     * matches the active value.
     */
    public final void clearActiveId(int id) {
        if (this.activeId == id) {
            this.activeId = 0;
        }

    }

    public final void clearActiveProjectId(String projectId) {
        if (this.activeProjectId != null && this.activeProjectId.equals(projectId)) {
            this.activeProjectId = "";
        }

    }
}
