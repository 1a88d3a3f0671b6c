/*
 * Static helpers for the download manager. They build one Fetch client lazily, share it through a
 * lock and attach a single DownloadTracker listener. They cache the notification manager, and they
 * search and sum over Download2 and DownloadStatus lists, treating null lists as empty. Status
 * lookups answer from the cached DownloadStateViewModel state when it exists and otherwise start a
 * background database task. completeDownloadView updates a view, the cached state and the stored
 * status once a project completes.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.obvirio.liquidcinemasdk.FileUtils;
import com.obvirio.liquidcinemasdk.callback.ModelGetLcDownloadStateCallback;
import com.obvirio.liquidcinemasdk.callback.ModelGetStatusCallback;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import com.obvirio.liquidcinemasdk.view.CircleProgressBar;
import com.liquidcinemavr.arte360daydream.R;
import com.tonyodev.fetch2.Downloader;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2downloaders.OkHttpDownloader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public final class DownloadUtil {
    /**
     * Package-visible log tag, also used by the status tasks.
     */
    static         String               tag                   = "DownloadUtil";

    /**
     * Copied from the "is_wifi_only" preference, default true, each time a Fetch instance is
     * built. A later change only affects the next instance.
     */
    public static boolean               isDownloadOverWifiOnly = true;
    private static Fetch                fetchInstance;
    /**
     * Guards creation in getFetch so that concurrent callers share one instance.
     */
    private static Object               lock                   = new Object();
    /**
     * Created once and kept across resetFetch, so every new Fetch instance reports to the same
     * tracker.
     */
    private static DownloadTracker      listener;
    private static NotificationManager  notificationManager;
    public static final String          NOTIFICATION_CHANNEL_ID = "downloads";

    /**
     * Builds the client on first use. It is OkHttp-backed with the PARALLEL file-downloader type
     * and allows one active download at a time. It uses a persistent database, not an in-memory
     * one, retries when the network returns, and is limited to Wi-Fi or any network according to
     * the preference.
     */
    public static Fetch getFetch(Context appContext) {
        synchronized (lock) {
            if (fetchInstance == null) {
                isDownloadOverWifiOnly = FileUtils.getBooleanPref(appContext, "is_wifi_only", true);

                OkHttpClient client = new OkHttpClient.Builder().build();
                OkHttpDownloader okHttpDownloader = new OkHttpDownloader(client, Downloader.FileDownloaderType.PARALLEL);
                Log.e(tag, "getFetch:DownloadUtil.isDownloadOverWifiOnly " + DownloadUtil.isDownloadOverWifiOnly);

                fetchInstance = new Fetch.Builder(appContext, "Main")
                        .setDownloader(okHttpDownloader)
                        .setDownloadConcurrentLimit(1)
                        .enableLogging(true)
                        .setGlobalNetworkType(isDownloadOverWifiOnly ? (NetworkType.WIFI_ONLY) : (NetworkType.ALL))
                        .enableRetryOnNetworkGain(true)
                        .enabledInMemoryDatabase(false)
                        .build();

                if (listener == null) {
                    listener = new DownloadTracker(appContext);
                }
                fetchInstance.addListener(listener.fetchListener);
            }
        }
        return fetchInstance;

    }

    /**
     * Closes the current client and builds a new one, which rereads the Wi-Fi preference. With no
     * current client it just returns getFetch.
     */
    public static Fetch resetFetch(Context appContext) {
        if (fetchInstance != null) {
            getFetch(appContext).close();
            fetchInstance = null;
        }
        return getFetch(appContext);
    }

    public static PendingIntent getContentIntent() {
        return null;
    }

    public static void reset() {
    }

    /**
     * Synchronized on the class and cached after the first call, so the low-importance channel is
     * created only when the manager is first obtained.
     */
    public static synchronized NotificationManager getNotificationManager(Context from) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) from.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8 and later show no notification without a channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, from.getString(R.string.download_notification_channel), NotificationManager.IMPORTANCE_LOW));
            }
        }
        return notificationManager;
    }

    /**
     * True only when the cached state holds a status for this project in STATE_COMPLETE. A missing
     * state or any exception gives false.
     */
    public static boolean isProjectDownloaded(String projectId) {
        try {
            List<DownloadStatus> statusList = DownloadStateViewModel.getState().statuses;
            DownloadStatus status = DownloadUtil.findStatusByProjectId(statusList, projectId);
            return status != null && status.currentState == DownloadStatus.STATE_COMPLETE;
        } catch (Exception e) {
            Log.e(tag, "isProjectDownloaded() - DatabaseCreator error: " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns the first entry whose uid equals id, or null for no match or a null list. The job
     * service passes Fetch download ids here.
     */
    public static Download2 findDownloadById(List<Download2> downloads, int id) {
        if (downloads != null) {
            for (Download2 d: downloads) {
                if (d.uid == id) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * A null list or an empty project id gives null, while no match gives an empty list, so
     * callers must handle both.
     */
    public static List<Download2> filterByProjectId(List<Download2> downloads, String projectID) {
        if (downloads == null ||TextUtils.isEmpty(projectID)) {
            return null;
        }
        List<Download2> result = new ArrayList();
        for (Download2 d: downloads) {
            if (d.projectID.equals(projectID)) {
                result.add(d);
            }
        }
        return result;
    }

    /**
     * True only for a non-empty list in which every entry is complete. An empty list returns false
     * because found never becomes true. [complete, incomplete] returns false at the second entry.
     */
    public static boolean allDownloaded(List<Download2> downloads) {
        if (downloads == null) {
            return false;
        }
        boolean found = false;
        for (Download2 d : downloads) {
            found = true;
            if (!d.complete) {
                return false;
            }
        }
        return found;

    }

    /**
     * Adds the fileSize of complete entries only; for example, a complete 100 and an incomplete 50
     * give 100. A null list gives 0.
     */
    public static double sumCompletedSize(List<Download2> downloads) {
        if (downloads == null) {
            return 0;
        }
        double result = 0;
        for (Download2 d : downloads) {
            if (d.complete) {
                result += d.fileSize;
            }
        }
        return result;
    }


    /**
     * Skips null entries and returns the first status with an equal projectId. A null list or no
     * match gives null.
     */
    public static DownloadStatus findStatusByProjectId(List<DownloadStatus> statuses, String projectId) {
        if (statuses != null) {
            for (DownloadStatus s: statuses) {
                if (s == null) {
                    continue;
                }
                if (s.projectId.equals(projectId)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * When the cached state has statuses, the callback runs synchronously before this method
     * returns. Otherwise a DownloadStatusTask delivers the result later on the main thread, and
     * AsyncTask.execute must itself be called on the main thread. Any exception here sends null to
     * the callback.
     */
    @MainThread
    public static void getDownloadStatus(@NonNull String projectId, @NonNull final ModelGetStatusCallback callback) {
        boolean success = true;
        try {
            DownloadStateModel state = DownloadStateViewModel.getState();
            if (state == null || state.statuses == null) {
                new DownloadStatusTask(projectId, callback).execute();
            } else {
                callback.onLoad(DownloadUtil.findStatusByProjectId(state.statuses, projectId), projectId);
                return;
            }
        } catch (Exception e) {
            Log.e(tag, "getDownloadStatus() error: " + e.getMessage());
            success = false;
        }

        if (!success) {
            callback.onLoad(null, projectId);
        }
    }

    /**
     * Same pattern as getDownloadStatus. The cached model is passed as it is; a missing one is
     * loaded by DownloadStateTask with only statuses filled. Any exception sends null.
     */
    @MainThread
    public static void getAllDownloadStates(@NonNull final ModelGetLcDownloadStateCallback callback) {
        boolean success = true;
        try {
            DownloadStateModel state = DownloadStateViewModel.getState();
            if (state == null || state.statuses == null) {
                new DownloadStateTask(callback).execute();
            } else {
                callback.onLoad(state);
                return;
            }

        } catch (Exception e) {
            Log.e(tag, "getDownloadStatus() error: " + e.getMessage());
            success = false;
        }
        if (!success) {
            callback.onLoad(null);
        }
    }

    /**
     * Acts once per status: a null status, or one already flagged isEnabled, returns at once.
     * Otherwise the bar is set to full and animated, and the icon animation plays on Lollipop and
     * later. The flag is set before the state is cached and the status persisted, so a later call
     * returns early.
     */
    public static void completeDownloadView(Context context, CircleProgressBar progressBar, ImageView progressImg, DownloadStateModel lcdState, DownloadStatus status) {
        if (status == null || status.isEnabled) {
            return;
        }

        progressBar.setProgress(100);
        progressBar.animateProgress(100f, 0f);
        // change with done image
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AnimatedVectorDrawable icon = (AnimatedVectorDrawable) context.getDrawable(R.drawable.avd_anim_cross);
            progressImg.setImageDrawable(icon);
            icon.start();
        }
        status.isEnabled = true;
        DownloadStateViewModel.setState(lcdState);
        DownloadOperations.updateDownloadStatus(status);
    }

}
