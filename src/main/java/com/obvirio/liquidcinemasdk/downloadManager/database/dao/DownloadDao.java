/*
 * Room data-access interface for the download table, where each Download2 row is one file of a
 * project, keyed by uid. Callers insert or update rows as files are registered and finished. They
 * then list, count or delete a project's rows, split by the isNoneAsset flag (asset files versus
 * non-asset files such as the mp4) and by the complete flag. Every project filter uses LIKE, so
 * SQLite matches the id without regard to ASCII case and treats % or _ in it as wildcards.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;

import java.util.List;

@Dao
public interface DownloadDao {
    /**
     * Rows whose uid already exists are skipped, so those stored rows stay unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<Download2> users);

    /**
     * REPLACE deletes any row with the same uid and inserts this one, so the call works as an
     * upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReplace(Download2 download);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReplaceAll(List<Download2> downloads);

    /**
     * Rows are matched by uid; an object with no stored row changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateDownload(Download2 downloads);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateDownloads(List<Download2> downloads);

    @Delete
    void delete(Download2 download);

    @Query("SELECT * FROM download WHERE projectId LIKE :projectID AND isNoneAsset = 0")
    List<Download2> loadDownloadByProjectIdwithAsset(String projectID);

    @Query("SELECT * FROM download WHERE projectId LIKE :projectID AND isNoneAsset = 1")
    List<Download2> loadDownloadByProjectIdwithMp4(String projectID);

    @Query("SELECT * FROM download")
    List<Download2> getAll();

    @Query("SELECT * FROM download WHERE projectId LIKE :projectID")
    List<Download2> loadDownloadByProjectId(String projectID);

    /**
     * Only asset rows (isNoneAsset = 0) are removed, so the project's non-asset rows stay.
     */
    @Query("DELETE FROM download WHERE projectID LIKE :projectID AND isNoneAsset = 0")
    void deleteByProjectIdAssetOnly(String projectID);

    @Query("DELETE FROM download WHERE projectId LIKE :projectID")
    void deleteByProjectId(String projectID);

    @Query("DELETE FROM Download")
    public void deleteAll();

    @Query("DELETE FROM download WHERE uid LIKE :uid")
    void deleteByDownloadId(int uid);

    /**
     * Room returns null when no row has this uid.
     */
    @Query("SELECT * FROM download WHERE uid = :downloadId")
    Download2 loadDownloadByDownloadID(int downloadId);

    @Query("SELECT * FROM download WHERE uid = :downloadId AND isNoneAsset = 1")
    Download2 loadDownloadByDownloadIdwithMp4(long downloadId);

    /**
     * Room stores booleans as 0 or 1, so complete = 0 counts unfinished rows; added to the
     * completed count, this gives the project's total.
     */
    @Query("SELECT COUNT(*) FROM download WHERE projectId LIKE :projectid AND complete = 0 ")
    int getnumberOfIncompletedAsset(String projectid);

    @Query("SELECT COUNT(*) FROM download WHERE projectId LIKE :projectid AND complete = 1 ")
    int getnumberOfcompletedAsset(String projectid);

    @Query("SELECT * FROM download WHERE projectId LIKE :projectID AND complete = 0")
    List<Download2> loadIncompletedDownload(String projectID);


}
