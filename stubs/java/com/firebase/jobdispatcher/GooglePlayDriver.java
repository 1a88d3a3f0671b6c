/*
 * Stand-in for firebase-jobdispatcher's GooglePlayDriver (com.firebase.jobdispatcher, which no
 * registry serves; the original hands jobs to Google Play services). This driver runs each job on
 * the main thread through a Handler, at the start of the job's trigger window, in the running
 * process. A job whose tag is already pending replaces it only with setReplaceCurrent(true);
 * otherwise the pending one stays and the new one is dropped.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class GooglePlayDriver implements Driver {
    private static final String TAG = "JobDispatcher";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** Jobs scheduled and not started yet, by tag. */
    private static final Map<String, Runnable> PENDING = new HashMap<>();

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int schedule(Job job) {
        post(job, job.trigger.windowStart * 1000L, job.replaceCurrent);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    void retry(Job job) {
        long delay = job.retryStrategy.backoffMillis(job.retries);
        job.retries++;
        post(job, delay, false);
    }

    private void post(final Job job, long delayMillis, boolean replaceCurrent) {
        synchronized (PENDING) {
            Runnable pending = PENDING.get(job.tag);
            if (pending != null) {
                if (!replaceCurrent) {
                    return;
                }
                HANDLER.removeCallbacks(pending);
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (PENDING) {
                        if (PENDING.get(job.tag) == this) {
                            PENDING.remove(job.tag);
                        }
                    }
                    start(job);
                }
            };
            PENDING.put(job.tag, runnable);
            HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    private void start(Job job) {
        try {
            JobService service = job.service.newInstance();
            service.run(context, this, job);
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "cannot start " + job.service + ": " + e);
        }
    }
}
