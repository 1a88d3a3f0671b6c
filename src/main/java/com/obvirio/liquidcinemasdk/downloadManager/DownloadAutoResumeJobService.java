/*
 * Keeps errored and queued Fetch downloads moving with a Firebase JobDispatcher job under one tag,
 * which retries them when it runs. scheduleAutoResume either replaces the pending job so it runs
 * with no execution window, or adds a non-replacing job whose window grows as calls repeat. The
 * static retryWaitTime holds that growing window. onStartJob lists all downloads on a worker
 * thread and retries the errored ones whose project status allows it. It stores the tracked ids in
 * preferences as JSON, and the next scheduleAutoResume call checks new ids against that list.
 * needsReschedule carries each run's outcome to jobFinished and onStopJob.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.FileUtils;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.gson.Gson;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses Firebase JobService to schedule auto resume job if there are downloads with
 * incorrect states.
 */

public class DownloadAutoResumeJobService extends JobService {
    /**
     * Base of the delayed execution window in seconds, shared by every scheduling call. It starts
     * at 5 and doubles as non-replacing jobs are scheduled, so windows go 5–10, 10–20, 20–40 and
     * so on. A replacing schedule or resetWaitTime sets it back to 5.
     */
    private static int retryWaitTime = 5;
    /**
     * Outcome of the latest run in this service instance. True asks the dispatcher to reschedule
     * through jobFinished, and onStopJob returns the same value.
     */
    private boolean needsReschedule = false;
    /**
     * Used only to log how much time passed between job runs.
     */
    private static long lastRetryCheckTime;
    /**
     * Time of the last doubling of retryWaitTime, so several schedule calls within one second
     * double it only once.
     */
    private static long lastScheduleTime;

    /**
     * Puts the next delayed window back to 5–10 seconds without scheduling anything.
     */
    public static void resetWaitTime() {
        retryWaitTime = 5;
    }

    /**
     * Chooses the scheduling mode from downloadId. Apart from the two sentinel values, an id
     * already in the stored error list means that download is being retried, so a delayed job is
     * added without disturbing the current one. Any other id, or a missing stored list, counts as
     * a new failure and replaces the pending job at once. Dispatcher exceptions are only logged.
     */
    public static void scheduleAutoResume(Context appContext, int downloadId) {
        // -1 always replaces the current job, -2 never does
        boolean replaceCurrent = true;
        if (downloadId == -2) {
            replaceCurrent = false;
        } else if (downloadId != -1) {
            List<Integer> errorIds = loadErrorDownloadIds(appContext);
            if (errorIds != null && errorIds.contains(downloadId)) {
                replaceCurrent = false;

            }
        }

        if (replaceCurrent) {
            Log.d("AutoResumeJobService", "startAutoResumeJobService() - replaceCurrent: " + replaceCurrent + " id: " + downloadId + " immediate");
            // A replacing job starts a fresh backoff cycle, so the next delayed job waits 5–10
            // seconds again.
            retryWaitTime = 5;
            try {
                FirebaseJobDispatcher firebaseDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(appContext));
                // No trigger is set here, so the job has no execution window. The exponential
                // retry strategy governs reschedules requested through jobFinished(parameters,
                // true).
                Job myJob = firebaseDispatcher.newJobBuilder()
                        .setService(DownloadAutoResumeJobService.class)
                        .setLifetime(Lifetime.FOREVER)
                        .setReplaceCurrent(true)  //more important jobs can replace current job
                        .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                        .setTag("download_auto_resume")
                        .build();

                firebaseDispatcher.schedule(myJob);
            } catch (Exception e) {
                Log.e("AutoResumeJobService", "error" + e.getMessage());
            }
        } else {
            Log.d("AutoResumeJobService", "startAutoResumeJobService() - replaceCurrent: " + replaceCurrent + " id: " + downloadId + " WAIT_TIME: " + retryWaitTime);
            try {
                FirebaseJobDispatcher firebaseDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(appContext));
                Job myJob = firebaseDispatcher.newJobBuilder()
                        .setService(DownloadAutoResumeJobService.class)
                        .setLifetime(Lifetime.FOREVER)
                        .setReplaceCurrent(false)  //less important jobs can't disrupt current job
                        .setTrigger(Trigger.executionWindow(retryWaitTime, retryWaitTime << 1))
                        .setTag("download_auto_resume")
                        .build();

                firebaseDispatcher.schedule(myJob);
                // The doubling happens after scheduling, so this call still uses the old window. A
                // second call within 1000 ms reuses the same value.
                long time = System.currentTimeMillis();
                if ((time - lastScheduleTime) > 1000 ) {
                    retryWaitTime = retryWaitTime << 1;
                    lastScheduleTime = time;
                }
            } catch (Exception e) {
                Log.e("AutoResumeJobService", "error" + e.getMessage());
            }
        }
    }

    @Override
    public boolean onStartJob(final JobParameters parameters) {

        // The work runs off the calling thread. The job stays open until jobFinished is called,
        // either from the callback or from the outer catch.
        new Thread(() -> {

            final Context context = getApplicationContext();

            Log.d("AutoResumeJobService", "retryErrorStates: diff: " + (System.currentTimeMillis() - lastRetryCheckTime));
            lastRetryCheckTime = System.currentTimeMillis();

            try {
                Fetch fetch = DownloadUtil.getFetch(context);
                // Fetch returns every download it knows, and each one goes into one bucket: the
                // error set if it has an error, else the queued set, else it is only logged.
                fetch.getDownloads((list) -> {
                    boolean startNewJobScheduler = false;
                    // Reset for this run so that a stale true from an earlier run does not request
                    // a reschedule.
                    needsReschedule = false;
                    try {
                        boolean errorFound = false;
                        List<Download> errorDownloads = new ArrayList<>();
                        List<Download> queuedDownloads = new ArrayList<>();
                        for (Download d : list) {
                            if (d.getError() != com.tonyodev.fetch2.Error.NONE) {
                                errorFound = true;
                                Log.d("AutoResumeJobService", "retryErrorStates() id:" + d.getId() + " " + d.getProgress() + "%  error: " + d.getError() + " status: " + d.getStatus() + " " + d.getUrl());
                                errorDownloads.add(d);
                            } else if (d.getStatus() == Status.QUEUED) {
                                errorFound = true;
                                Log.d("AutoResumeJobService", "retryErrorStates() id:" + d.getId() + " " + d.getProgress() + "%  error: " + d.getError() + " status: " + d.getStatus());
                                queuedDownloads.add(d);
                            } else {
                                Log.d("AutoResumeJobService", "retryErrorStates() id:" + d.getId() + " " + d.getProgress() + "%  error: " + d.getError() + " status: " + d.getStatus());
                            }
                        }

                        // With nothing errored or queued, the stored list is cleared and the job
                        // ends without a reschedule. The finally block still calls jobFinished,
                        // because a return inside try runs it.
                        if (!errorFound) {
                            saveErrorDownloadIds(context, null);
                            return;
                        }

                        DownloadStateModel model = DownloadStateViewModel.getState();
                        // Without the cached download state, project statuses can't be checked, so
                        // nothing is retried. The finally block schedules a fresh replacing job
                        // instead.
                        if (model == null || model.downloads == null || model.statuses == null) {
                            Log.e("AutoResumeJobService", "retryErrorStates() error: LcDownloadStateModel is null!!!!! ");
                            startNewJobScheduler = true;
                            needsReschedule = false;
                            return;
                        }

                        List<Integer> oldErrorDownloadIds = loadErrorDownloadIds(context);
                        Log.d("AutoResumeJobService", "oldErrorDownloadIds() " + (oldErrorDownloadIds == null ? "" : oldErrorDownloadIds.toString()));

                        // Retry all error downloads
                        List<Integer> newErrorDownloadIds = new ArrayList<>();
                        boolean isNewErrorFound = false;
                        for (Download item : errorDownloads) {
                            boolean retry = false;
                            Download2 foundDownload = DownloadUtil.findDownloadById(model.downloads, item.getId());
                            if (foundDownload != null) {
                                DownloadStatus foundStatus = DownloadUtil.findStatusByProjectId(model.statuses, foundDownload.projectID);
                                // Only downloads whose project is still downloading or marked
                                // failed are retried. An errored download in any other project
                                // state is neither retried nor tracked, so it drops out of the
                                // stored list.
                                if (foundStatus != null &&
                                    (foundStatus.currentState == DownloadStatus.STATE_DOWNLOADING ||
                                     foundStatus.currentState == DownloadStatus.STATE_FAILED)) {
                                    DownloadUtil.getFetch(context).retry(item.getId());
                                    retry = true;
                                }
                            }
                            if (retry) {
                                Log.d("AutoResumeJobService", "RetryExecuted() " + item.getId());
                                newErrorDownloadIds.add(item.getId());
                                // Example: the stored list is [3], and errored ids 3 and 7 are
                                // both retried. Id 7 is new, so a fresh replacing job is started
                                // and the list becomes [3, 7]. A later run with the same errors
                                // finds nothing new and asks for a plain reschedule instead.
                                if (!containsDownloadId(oldErrorDownloadIds, item)) {
                                    isNewErrorFound = true;
                                }
                            }
                        }

                        // Queued downloads are tracked as well, so they keep the job rescheduling,
                        // but they never count as a new error.
                        for (Download d : queuedDownloads) {
                            newErrorDownloadIds.add(d.getId());
                        }

                        // Only one follow-up is chosen. When only known ids remain, the run asks
                        // for a plain reschedule. When a new error appeared, it starts a brand-new
                        // replacing job and leaves needsReschedule false, so the two don't both
                        // happen.
                        if (!isNewErrorFound) {
                            needsReschedule = newErrorDownloadIds.size() > 0;
                            Log.d("AutoResumeJobService", needsReschedule ? "needsReschedule = true" : "needsReschedule = false" );
                        } else {
                            Log.d("AutoResumeJobService", "isNewErrorFound - startNewJobScheduler" );

                            startNewJobScheduler = true;
                        }

                        // Saving an empty list clears the preference, so a run that retried and
                        // queued nothing leaves no ids stored.
                        saveErrorDownloadIds(context, newErrorDownloadIds);
                    } catch (Exception e) {
                        Log.e("AutoResumeJobService", "retryErrorStates(1) error: " + e.getMessage());
                    } finally {
                        Log.d("AutoResumeJobService", "finally: jobFinished: retry? " + needsReschedule + " startNewJobScheduler? " + startNewJobScheduler);
                        // jobFinished is called exactly once per run. The -1 schedule that may
                        // follow builds an immediate replacing job and resets the wait time.
                        jobFinished(parameters, needsReschedule);
                        if (startNewJobScheduler) {
                            scheduleAutoResume(context, -1);
                        }
                    }
                });


            } catch (Exception e) {
                // Reached if getting Fetch or requesting the download list throws; the job then
                // ends without a reschedule.
                Log.e("AutoResumeJobService", "retryErrorStates(2) error: " + e.getMessage());
                jobFinished(parameters, false);
            }

        }).start();


        // Answers the question: "Is there still work going on?"
        return true;
    }

    /**
     * Linear search that compares each stored Integer with the Fetch id by unboxing. A null list
     * counts as not containing the id.
     */
    private static boolean containsDownloadId(List<Integer> oldErrorDownloadIds, Download item) {
        if (oldErrorDownloadIds != null) {
            for (Integer id : oldErrorDownloadIds) {
                if (id == item.getId()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Called when the dispatcher stops the job before jobFinished. It asks for a retry only if
     * this instance's latest needsReschedule value is true.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        // Answers the question: "Should this job be retried?"
        if (params == null) {
            Log.d("AutoResumeJobService", "onStopJob() params == null" );
            return false;
        }
        Log.d("AutoResumeJobService", "onStopJob() isRecurring? " + needsReschedule   );
        return needsReschedule;
    }


    /**
     * Stores the ids as a JSON array, for example [3,7]. A null or empty list writes null to clear
     * the key. Any failure is ignored.
     */
    private static void saveErrorDownloadIds(Context context, List<Integer> newErrorDownloadIds) {
        Log.d("AutoResumeJobService", "saveErrorDownloadIds() = newErrorDownloadIds: " + (newErrorDownloadIds == null ? "" : newErrorDownloadIds.toString()));
        try {
            if (newErrorDownloadIds == null || newErrorDownloadIds.size() == 0) {
                FileUtils.setStringPref(context, "download_error_state_ids", null);
            } else {
                FileUtils.setStringPref(context, "download_error_state_ids", new Gson().toJson(newErrorDownloadIds));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when the key is missing or empty, or when parsing fails, so callers treat null
     * as "no ids tracked". IntegerListTypeToken supplies the List<Integer> type that Gson needs.
     */
    private static List<Integer> loadErrorDownloadIds(Context context) {
        try {
            String value = FileUtils.getStringPref(context, "download_error_state_ids");
            if (!TextUtils.isEmpty(value)) {
                return new Gson().fromJson(value, new IntegerListTypeToken().getType());
            }
        } catch (Exception ignored) {
        }
        return null;
    }

}
