/*
 * Keeps a single progress notification for whichever download is active, using static state shared
 * by all callers. updateNotification replaces the notification when a different id arrives, then
 * posts the title, the progress and a paused or failed label. The cancel methods clear the tracked
 * project.
 */
package com.obvirio.liquidcinemasdk.downloadManager.notification;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.liquidcinemavr.arte360daydream.R;

public final class DownloadNotifier {
    /**
     * Id of the last posted notification; 0 means none has been posted since the class loaded.
     */
    private static int notificationId = 0;
    private static String activeProjectId = null;
    public static boolean isPause = false;

    public static void cancelAll(Context context) {
        activeProjectId = null;
        isPause = false;
        DownloadUtil.getNotificationManager(context).cancelAll();
    }

    public static void cancelNotification(Context context, int id) {
        activeProjectId = null;
        DownloadUtil.getNotificationManager(context).cancel(id);
    }

    @Nullable
    public static String getActiveProjectId() {
        return activeProjectId;
    }

    public static void updateNotification(Context context, String projectId, String title, int notificationId, int progress, int iState) {
        Log.i("DownloadListener", "updateNotification() projectId: " + projectId + " - progress: " + progress + " iState: " + DownloadStatus.getStateName(iState));
        // A different download took over the notification: clear the old one first
        if (DownloadNotifier.notificationId != 0) {
            // cancelAll also resets isPause and activeProjectId before the new project is recorded
            // below.
            if (DownloadNotifier.notificationId != notificationId) {
                cancelAll(context);
            }
        }

        DownloadNotifier.notificationId = notificationId;
        activeProjectId = projectId;
        String shortTitle = title;
        // Titles of up to 50 characters are kept whole; a 60-character title becomes its first 45
        // characters plus "...", 48 characters in all.
        if (title.length() > 50) {
            shortTitle = title.substring(0, 45) + "...";
        }

        DownloadNotifier.notificationId = notificationId;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DownloadUtil.NOTIFICATION_CHANNEL_ID);
        String downloadState;
        if (iState == DownloadStatus.STATE_PAUSED) {
            downloadState = context.getString(R.string.text_download_status_paused) + " (" + progress + "%)";
        } else if (iState == DownloadStatus.STATE_FAILED) {
            downloadState = context.getString(R.string.detail_download_fail) + " (" + progress + "%)";
        } else {
            downloadState = progress + "%";
        }

        builder.setContentTitle((CharSequence) shortTitle).setContentText((CharSequence) downloadState).setSmallIcon(R.drawable.lc_notif).setContentIntent(DownloadUtil.getContentIntent()).setAutoCancel(true);
        // Context.getColor exists only from API 23, so older devices keep the default color.
        if (Build.VERSION.SDK_INT >= 23) {
            builder.setColor(context.getColor(R.color.Red));
        }

        // Determinate bar out of 100, so progress is read as a percentage; for example, 37 fills
        // 37 percent.
        builder.setProgress(100, progress, false);
        DownloadUtil.getNotificationManager(context).notify(notificationId, builder.build());
    }

}
