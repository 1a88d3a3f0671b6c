/*
 * onProgress and onError look up the Download2 for the event's id in the state from
 * DownloadStateViewModel, then the DownloadStatus of its project, and log and return early when
 * any of these is missing. Progress sets the active ids, recomputes the project's completed
 * megabytes and percentage, and calls handleCompleted once a file reaches 100%. Errors schedule an
 * auto-resume and mark the project failed unless the error is a connection timeout; a later
 * progress event asks Fetch whether that failure still holds. Cancel, remove and delete clear the
 * active ids, while pause and resume only log.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.FileUtils;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.downloadManager.notification.DownloadNotifier;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetch listener that mirrors download events into the shared DownloadStateModel, the database and
 * the progress notification. Fetch download ids are matched against Download2.uid.
 */
final class DownloadProgressListener implements FetchListener  {
  /**
   * Set from DatabaseCreator.getInstance at construction and package-visible; no method here reads
   * it, but persistState passes this listener to DownloadUpdateTask.
   */
  final DatabaseCreator database;
  /**
   * Supplies the application context for Fetch, notifications and auto-resume, plus the log tag
   * and the timeout counter read in onError.
   */
  private DownloadTracker tracker;

  DownloadProgressListener(DownloadTracker tracker) {
    this.tracker = tracker;
    this.database = DatabaseCreator.getInstance();
  }

  @Override
  public final void onQueued(Download download) {
  }

  @Override
  public final void onCompleted(Download download) {
    handleCompleted(download.getId());
    Log.d("lc_fetch", "onCompleted()");
    DownloadUtil.reset();
    if (download.getStatus() == Status.COMPLETED) {
      Log.d("lc_fetch", "onCompleted()");
    }
  }

  /**
   * Marks the Download2 with this uid complete, and when every file of its project is complete
   * sets the project's status to STATE_COMPLETE with no error, releases the active project id and
   * cancels the notification. Called from onCompleted and from onProgress when a file first
   * reaches 100%.
   */
  private void handleCompleted(int downloadId) {
    DownloadStateModel downloadState;
    List<Download2> downloadList;
    Download2 download;
    List<DownloadStatus> downloadStatuses;
    DownloadStatus downloadStatus;
    List<Download2> projectDownloadList;
    try {
      downloadState = DownloadStateViewModel.getState();
      if (downloadState == null) {
        Log.e(tracker.logTag, "onCompletedImp() LcDownloadStateModel stateModel is null!!! Something is WRONG");
        return;
      }
      downloadList = downloadState.downloads;
      if (downloadList != null) {
        download = DownloadUtil.findDownloadById(downloadList, downloadId);
        if (download != null) {
          // Setting complete before allDownloaded runs lets this file count toward the project,
          // and it keeps onProgress from calling this method again for the same file.
          download.complete = true;
        }
        projectDownloadList = DownloadUtil.filterByProjectId(downloadList, download.projectID);
        // An entry with an empty project id stops here, so nothing is released, saved or notified.
        if (!TextUtils.isEmpty(download.projectID)) {
          boolean complete = DownloadUtil.allDownloaded(projectDownloadList);
          double completedSize = DownloadUtil.sumCompletedSize(projectDownloadList);
          downloadStatuses = downloadState.statuses;
          downloadStatus = DownloadUtil.findStatusByProjectId(downloadStatuses, download.projectID);
          if (downloadStatus != null) {
            if (complete) {
              downloadStatus.currentState = DownloadStatus.STATE_COMPLETE;
              downloadStatus.isEnabled = false;
              downloadStatus.isCancelled = false;
              downloadStatus.errorState = Error.NONE.getValue();
              double size = download.fileSize;
              downloadStatus.completedSize += size;
              // The active project id is released only when the whole project is done; the active
              // download id is released below for every completed file.
              downloadState.clearActiveProjectId(downloadStatus.projectId);
            }
            // Whether or not the project is complete, the stored size ends as the sum returned by
            // sumCompletedSize for its files.
            downloadStatus.completedSize = completedSize;
          }

          if (downloadState != null) {
            downloadState.clearActiveId(downloadId);
          }
          persistState(downloadState, downloadStatus, download);
          if (complete) {
            // The id is the package name's hashCode, the same id notifyDownloadStatus posts with,
            // so this removes the one progress notification shared by all projects.
            DownloadNotifier.cancelNotification(tracker.context, tracker.context.getApplicationContext().getPackageName().hashCode());
          }
        }
      }
      return;
    } catch (Exception e) {
      Log.e(tracker.logTag, "onCompletedImp: " + e.getMessage());
      return;
    }
  }


  @Override
  public final void onError(Download download) {
    Log.d("lc_fetch", "onError()");
    DownloadUtil.reset();
    Log.d("AutoResumeJobService", "onError()");
    // The auto-resume is scheduled before any lookup, so it happens for every error, even when the
    // checks below return early.
    DownloadAutoResumeJobService.scheduleAutoResume(tracker.context, download.getId());

    try {
      Log.e(tracker.logTag, "download onError: " + download.getError() + " " + download.getRequest().getUrl());
      if (download.getStatus() == Status.FAILED) {
        Log.i(tracker.logTag, "Download id: " + download.getUrl() + " - progress: " + download.getProgress() + " status: " + download.getError());
      }

      DownloadStateModel downloadState = DownloadStateViewModel.getState();

      if (downloadState == null) {
        Log.e(tracker.logTag, "onError() LcDownloadStateModel stateModel is null!!! Something is WRONG");
        return;
      }

      List<Download2> downloadList = downloadState.downloads;
      List<DownloadStatus> downloadStatuses = downloadState.statuses;
      if (downloadList == null) {
        Log.e(tracker.logTag, "onProgress: downloadList == null - This should not happen");
        return;
      }

      Download2 currentDownload = DownloadUtil.findDownloadById(downloadList, download.getId());
      if (currentDownload == null) {
        Log.e(tracker.logTag, "onProgress: currentDownload == null - This should not happen");
        return;
      }

      DownloadStatus currentDownloadStatus = DownloadUtil.findStatusByProjectId(downloadStatuses, currentDownload.projectID);
      if (currentDownloadStatus == null) {
        Log.e(tracker.logTag, "onProgress: currentDownloadStatus == null - This should not happen");
        return;
      }

      // Starting at true means every error other than a connection timeout reaches the failed
      // branch below.
      boolean isFailed = true;

      if (download.getError().getValue() == Error.CONNECTION_TIMED_OUT.getValue()) {

        if (download.getUrl().contains("vimeo")) {
          // Only timeouts on URLs containing "vimeo" are counted, and the counter is static, so
          // all trackers share it: counts 1 and 2 do nothing, and at 3, since 3 % 3 == 0, Fetch is
          // reset, the project is paused then resumed, and the count returns to 0.
          tracker.vimeoTimeoutCounter++;
          if ((tracker.vimeoTimeoutCounter % 3) == 0) {
            Log.w("lc_fetch", "onError: restart the Fetch instance");
            DownloadUtil.resetFetch(tracker.context);
            DownloadOperations.pauseDownloadImp(tracker.context, currentDownload.projectID);
            DownloadOperations.resumeDownloadImp(tracker.context, currentDownload.projectID);
            tracker.vimeoTimeoutCounter = 0;
            isFailed = false;
          }
        }
      } else if (download.getError().getValue() == Error.REQUEST_NOT_SUCCESSFUL.getValue()) {
        Log.e(tracker.logTag, "onError: REQUEST_NOT_SUCCESSFUL run");
        if (currentDownloadStatus != null) {
          currentDownloadStatus.errorUrl = download.getUrl();
        }
      }

      // A timed out connection never marks the project as failed
      if (download.getError().getValue() == Error.CONNECTION_TIMED_OUT.getValue()) {
        Log.e(tracker.logTag, "onError: CONNECTION_TIMED_OUT");
        isFailed = false;
      }

      // The failed branch stores Fetch's error code and STATE_FAILED on the project status, then
      // saves and notifies; a later onProgress for the project calls refreshDownloadingStatus to
      // move it back to downloading.
      if (isFailed && currentDownloadStatus != null) {
        Log.e(tracker.logTag, "onError: isFailed run");
        currentDownloadStatus.errorState = download.getError().getValue();
        currentDownloadStatus.currentState = DownloadStatus.STATE_FAILED;
        currentDownloadStatus.errorUrl = download.getRequest().getUrl();
        persistState(downloadState, currentDownloadStatus, currentDownload);
        notifyDownloadStatus(currentDownloadStatus, currentDownload);
      }
    } catch (Exception e) {
      Log.e(tracker.logTag, "onProgress: " + e.getMessage());
    }
  }

  @Override
  public final void onProgress(Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
    Log.d("lc_fetch", "onProgress()");
    DownloadUtil.reset();

    try {
      if (download.getStatus() == Status.FAILED) {
        Log.i(tracker.logTag, "Download id: " + download.getUrl() + " - progress: " + download.getProgress() + " status: " + download.getError());
      }
      // Handle change to WIFI only download while downloads active
      if (DownloadUtil.isDownloadOverWifiOnly && !FileUtils.isWifiConnected(tracker.context)) {
        Log.w(tracker.logTag, "No longer wifi. Pause all downloads.");
        // Pausing does not end this call; the rest of this progress event is still recorded.
        DownloadOperations.pauseAllDownloads(tracker.context);
      }

      DownloadStateModel downloadState = DownloadStateViewModel.getState();
      if (downloadState == null) {
        Log.e(tracker.logTag, "onProgress() LcDownloadStateModel stateModel is null!!! Something is WRONG");
        return;
      }

      List<Download2> downloadList = downloadState.downloads;
      List<DownloadStatus> downloadStatuses = downloadState.statuses;

      if (downloadList == null) {
        Log.e(tracker.logTag, "onProgress: downloadList == null - This should not happen");
        return;
      }

      Download2 currentDownload = DownloadUtil.findDownloadById(downloadList, download.getId());
      if (currentDownload == null) {
        Log.e(tracker.logTag, "onProgress: currentDownload == null - This should not happen");
        return;
      }

      DownloadStatus currentDownloadStatus = DownloadUtil.findStatusByProjectId(downloadStatuses, currentDownload.projectID);
      if (currentDownloadStatus == null) {
        Log.e(tracker.logTag, "onProgress: currentDownloadStatus == null - This should not happen");
        return;
      }

      if (currentDownload != null) {
        // The latest progress event names the active download and project; handleCompleted and the
        // cancel, remove and delete callbacks clear them.
        downloadState.activeId = download.getId();
        downloadState.activeProjectId = currentDownload.projectID;
      }

      long totalBytes = download.getTotal();
      int progress = download.getProgress();
      // Integer division gives whole MiB, truncated: 5,500,000 bytes gives 5, and any total below
      // 1,048,576 bytes gives 0.
      currentDownload.fileSize = totalBytes / 1024 / 1024;

      if (currentDownloadStatus.currentState == DownloadStatus.STATE_FAILED) {
        // Runs only while the project is marked failed; its result comes back through a Fetch
        // callback.
        refreshDownloadingStatus(downloadState, currentDownloadStatus, currentDownload, downloadList);
      }

      List<Download2> downloadFilterList = DownloadUtil.filterByProjectId(downloadList, currentDownload.projectID);
      updateDownloadPercent(downloadFilterList, currentDownloadStatus, currentDownload, progress);

      Log.i(tracker.logTag, "downloadProcess - download: " + progress + "%  " + currentDownload.toString());
      Log.i(tracker.logTag, "downloadProcess - downloadStatus: " + currentDownloadStatus.progress + "%  "
          + currentDownloadStatus.completedSize + " / "
          + currentDownloadStatus.fileSizeMb);

      // A file can reach 100% before onCompleted arrives; handleCompleted sets the complete flag,
      // so later progress events for the same file skip this call.
      if (progress >= 100 && !currentDownload.complete) {
        handleCompleted(currentDownload.uid);
      }

      persistState(downloadState, currentDownloadStatus, currentDownload);
      notifyDownloadStatus(currentDownloadStatus, currentDownload);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(tracker.logTag, "onProgress: " + e.getMessage());
    }
  }

  /**
   * Asks Fetch for every download of the project by uid and, if none is FAILED or QUEUED, moves
   * the status from STATE_FAILED back to STATE_DOWNLOADING, then saves and notifies. The answer
   * comes through the getDownloads callback, so the failed state is checked again there.
   */
  private void refreshDownloadingStatus(DownloadStateModel downloadState, DownloadStatus currentDownloadStatus, Download2 currentDownload, List<Download2> downloadList) {
    List<Download2> downloadFilterList = DownloadUtil.filterByProjectId(downloadList, currentDownload.projectID);
    if (downloadFilterList != null) {
      List<Integer> ids = new ArrayList<>();
      for (Download2 item : downloadFilterList) {
        ids.add(item.uid);
      }
      DownloadUtil.getFetch(tracker.context)
        .getDownloads(ids, downloads -> {
          if (downloads != null) {
            boolean isFailed = false;
            boolean isQueued = false;
            for (Download item : downloads) {
              if (item.getStatus() == Status.FAILED) {
                isFailed = true;
              }
              if (item.getStatus() == Status.QUEUED) {
                isQueued = true;
              }
            }
            // a file that completed meanwhile may have completed the project
            if (!isFailed && !isQueued && currentDownloadStatus.currentState == DownloadStatus.STATE_FAILED) {
              currentDownloadStatus.currentState = DownloadStatus.STATE_DOWNLOADING;
              persistState(downloadState, currentDownloadStatus, currentDownload);
              notifyDownloadStatus(currentDownloadStatus, currentDownload);
            }
          }
        });
    }
  }

  @Override
  public final void onPaused(Download download) {
    Log.d("lc_fetch", "onPaused()");
    DownloadUtil.reset();
    Log.i(tracker.logTag, "onPaused: " + download.getUrl());
  }

  @Override
  public final void onResumed(Download download) {
    Log.i(tracker.logTag, "onResumed: " + download.getUrl());
    Log.d("lc_fetch", "onResumed()");
    DownloadUtil.reset();
  }

  @Override
  public final void onCancelled(Download download) {
    Log.i(tracker.logTag, "onPaused: " + download.getUrl());
    clearLastProjectId(download);
    Log.d("lc_fetch", "onCancelled()");
    DownloadUtil.reset();
  }

  @Override
  public final void onRemoved(Download download) {
    Log.i(tracker.logTag, "onRemoved: " + download.getUrl());
    clearLastProjectId(download);
    Log.d("lc_fetch", "onRemoved()");
    DownloadUtil.reset();
  }

  @Override
  public final void onDeleted(Download download) {
    Log.i(tracker.logTag, "onDeleted: " + download.getUrl());
    clearLastProjectId(download);
    Log.d("lc_fetch", "onDeleted()");
    DownloadUtil.reset();
  }

  /**
   * Sets the project's completedSize in MB and raises its progress, which drops only when the list
   * is null. Example: file A complete at 40 MB and current file B at 60 MB with progress 50 give
   * 40 + 60 × 0.5 = 70; with fileSizeMb 200 the new progress is 35, kept only if above the stored
   * one.
   */
  private static void updateDownloadPercent(List<Download2> downloadFilterList, DownloadStatus currentDownloadStatus, Download2 currentDownload, int progress) {
    double totalDownloads = 0;
    double completedDownloads = 0;

    if (currentDownloadStatus == null) {
      return;
    }

    if (downloadFilterList != null) {
      double totalRealSizeFile = 0;
      double currentDownloadingFile = 0;
      for (Download2 item : downloadFilterList) {
        if (item.complete) {
          totalRealSizeFile += item.fileSize;
        }
        if (item.uid == currentDownload.uid) {
          // The current file adds its progress share only while incomplete; once complete its
          // whole size is already in the sum above.
          currentDownloadingFile = item.complete ? 0 : item.fileSize;
        }
      }

      double fileSizeMb = currentDownloadStatus.fileSizeMb;
      currentDownloadStatus.completedSize = totalRealSizeFile + (currentDownloadingFile * ((float) progress / 100));

      // A cancelled project counts files instead of megabytes and skips entries marked
      // isNoneAsset: 2 complete of 4 counted gives 50. With none counted, 0.0 / 0.0 is NaN, which
      // casts to 0, so progress does not rise.
      if (currentDownloadStatus.isCancelled) {
        for (Download2 itemCancelled : downloadFilterList) {
          if (!itemCancelled.isNoneAsset) {
            if (itemCancelled.complete) {
              completedDownloads++;
            }
            totalDownloads++;
          }
        }

        int progressCancelled = (int) ((completedDownloads / totalDownloads) * 100);
        if (progressCancelled > currentDownloadStatus.progress) {
          currentDownloadStatus.progress = progressCancelled;
        }
      } else {
        // A zero fileSizeMb with a positive completedSize gives Infinity, which casts to
        // Integer.MAX_VALUE and is then cut to 99 below.
        int progressNew = (int) ((currentDownloadStatus.completedSize / fileSizeMb) * 100);
        if (progressNew > currentDownloadStatus.progress) {
          currentDownloadStatus.progress = progressNew;
        }
      }
    } else {
      currentDownloadStatus.progress = 0;
    }
    // Values above 100 become 99, while exactly 100 is kept.
    if (currentDownloadStatus.progress > 100) {
      currentDownloadStatus.progress = 99;
    }
  }

  /**
   * Finds the Download2 whose uid equals the Fetch id, then walks the statuses to the one of the
   * same project, clearing the active id on each pass and that project's active project id at the
   * match. Nothing is cleared when no Download2 matches or statuses is empty.
   */
  private static void clearLastProjectId(Download download) {
    try {
      DownloadStateModel downloadState = DownloadStateViewModel.getState();

      if (downloadState != null && downloadState.statuses != null && downloadState.downloads != null) {

        Download2 currentDownload = null;
        List<Download2> downloadFilterList = downloadState.downloads;

        for (Download2 item : downloadFilterList) {
          if (item.uid == download.getId()) {
            currentDownload = item;
            break;
          }
        }

        if (currentDownload != null) {
          for (DownloadStatus item : downloadState.statuses) {
            downloadState.clearActiveId(download.getId());
            if (item.projectId.equals(currentDownload.projectID)) {
              downloadState.clearActiveProjectId(item.projectId);
              return;
            }
          }
        }
      }
    } catch (Exception e) {
      Log.e(DownloadTracker.logTag, "cleanLastProjectId() error: " + e.getMessage());
    }
  }

  /**
   * Writes the model back through DownloadStateViewModel.setState on the calling thread, and with
   * a non-null status starts a DownloadUpdateTask on a new thread with this listener, the download
   * and the status.
   */
  private void persistState(DownloadStateModel downloadState, DownloadStatus status, Download2 download) {
    if (downloadState != null) {
      DownloadStateViewModel.setState(downloadState);
    }

    if (status != null) {
      new Thread(new DownloadUpdateTask(this, download, status)).start();
    }
  }

  /**
   * Skips cancelled projects, posts under the package name's hashCode so all projects share one
   * notification, and shows progress as at most 100.
   */
  private void notifyDownloadStatus(DownloadStatus status, Download2 download) {
    if (status != null && !status.isCancelled) {
      DownloadNotifier.updateNotification(tracker.context, download.projectID, status.title, tracker.context.getPackageName().hashCode()
        , status.progress > 100 ? 100 : status.progress, status.currentState);
    }
  }
}
