/*
 * Room entity for one row of the download table: a single file of a project, keyed by uid, with
 * its size and whether it has finished.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "download")
public final class Download2 {
    @PrimaryKey
    public int uid;// unique
    public String projectID; // project id

    public double fileSize;
    public boolean complete;
    public String assetName;

    public boolean isNoneAsset ; // non-asset file such as the mp4

    /**
     * Leaves out fileSize and assetName; the trailing newline prints a list of rows one per line.
     */
    @Override
    public final String toString() {
        return "Download{" +
                "uid=" + uid +
                ", complete=" + complete +
                ", isNoneAsset=" + isNoneAsset +
                ", projectID='" + projectID + '\'' +
                '}' + "\n";
    }
}
