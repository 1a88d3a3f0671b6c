/*
 * Room data-access interface for the status table, which holds one DownloadStatus row per project
 * because projectId is its primary key. Writers replace or update whole rows. Readers either fetch
 * rows once or observe them through LiveData, which Room queries again and re-emits after the
 * table changes.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface DownloadStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReplace(DownloadStatus downloadStatuses);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<DownloadStatus> downloadStatuses);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateStatus(DownloadStatus downloadStatus);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateStatusAll(List<DownloadStatus> downloadStatuses);

    @Delete
    void delete(DownloadStatus downloadStatus);

    /**
     * Returns null when no row matches. LIKE ignores ASCII case and treats % or _ as wildcards. If
     * several rows match, only the first is returned.
     */
    @Query("SELECT * FROM status WHERE projectId LIKE :projectID")
    DownloadStatus loadStatusByProjectId(String projectID);

    @Query("SELECT * FROM status")
    List<DownloadStatus> getAll();

    @Query("SELECT * FROM status")
    LiveData<List<DownloadStatus>> getAllLiveData();

    /**
     * Emits null while no row matches, and a fresh value after each write to the status table.
     */
    @Query("SELECT * FROM status WHERE projectId LIKE :projectID")
    LiveData<DownloadStatus> getLiveDataStatusByProjectId(String projectID);

    @Query("DELETE FROM status WHERE projectId LIKE :projectID")
    void deleteByProjectId(String projectID);

    @Query("DELETE FROM status")
    public void deleteAll();
}
