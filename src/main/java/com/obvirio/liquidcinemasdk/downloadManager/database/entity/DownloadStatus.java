/*
 * Room entity for the status table, which holds one row per project. A row records what is being
 * downloaded, where it is stored, its progress, size and state, and any error. currentState holds
 * one of the STATE_ constants, and getStateName turns it into a label. equals and hashCode look
 * only at the project key, title, state, progress, error code and jsonVersion, not at paths, sizes
 * or flags.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.Objects;

@Entity(tableName = "status")
public final class DownloadStatus {


    public static int STATE_NOT_DOWNLOADED = 0;  // default
    public static int STATE_DOWNLOADING = 1;
    public static int STATE_COMPLETE = 2;
    public static int STATE_PAUSED = 3 ;
    public static int STATE_FAILED = 4 ;

    @PrimaryKey
    @NonNull
    public String projectId;

    public String assetName;
    public String assetUrl;
    public String localPath;
    public int jsonVersion;


    public int progress;
    public String title;
    public double fileSizeMb;
    /**
     * Holds one of the STATE_ values; a new object starts at 0, STATE_NOT_DOWNLOADED.
     */
    public int currentState;
    public int errorState;
    public String errorUrl;
    public double completedSize;
    public boolean isEnabled;
    public boolean isCancelled;

    /**
     * Any value other than the five constants yields "not defined state".
     */
    public static String getStateName(int stateId) {
        if (stateId == STATE_NOT_DOWNLOADED) {return "STATE_NOT_DOWNLOADED";}
        if (stateId ==  STATE_DOWNLOADING) {return "STATE_DOWNLOADING";}
        if (stateId ==  STATE_COMPLETE) {return "STATE_COMPLETE";}
        if (stateId ==  STATE_PAUSED) {return "STATE_PAUSED";}
        if (stateId ==  STATE_FAILED) {return "STATE_FAILED";}
        return "not defined state";
    }

    @Override
    public String toString() {
        return "DownloadStatus{" +
                "projectId='" + projectId + '\'' +
                ", progress=" + progress +
                ", title=" + title +
                ", fileSizeMb=" + fileSizeMb +
                ", currentState=" + currentState +
                ", errorState=" + errorState +
                ", errorUrl=" + errorUrl +
                ", completedSize=" + completedSize +
                ", json_version=" + jsonVersion +
                '}' + "\n";
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DownloadStatus)) {
            return false;
        }
        DownloadStatus other = (DownloadStatus) obj;

        return this.projectId.equals(other.projectId) &&
        Objects.equals(this.title,other.title) &&
        this.currentState == other.currentState &&
        this.progress == other.progress &&
        this.errorState == other.errorState &&
                this.jsonVersion == other.jsonVersion;
    }

    /**
     * Uses projectId and title, both of which equals compares, so equal objects hash alike.
     * Example: projectId "a" (hash 97) and a null title (0) give 37*1+97 = 134, then 37*134+0 =
     * 4958.
     */
    @Override
    public int hashCode() {
        final int PRIME = 37;
        int result = 1;
        result = PRIME * result + this.projectId.hashCode();
        result = PRIME * result + Objects.hashCode(this.title);
        return result;
    }
}
