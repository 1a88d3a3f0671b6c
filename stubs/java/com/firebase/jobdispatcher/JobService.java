/*
 * Stand-in for firebase-jobdispatcher's JobService (com.firebase.jobdispatcher, which no registry
 * serves). The stand-in driver makes an instance of the service for each run, gives it the
 * application context and calls onStartJob on the main thread; the service calls jobFinished when
 * its work is done.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    private GooglePlayDriver driver;

    /**
     * Starts the work of the job. Returns whether work goes on after returning (then the service
     * calls jobFinished when it is done).
     */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped before it finished; returns whether it should run again. */
    public abstract boolean onStopJob(JobParameters job);

    /** Ends the job; with needsReschedule it runs again after the job's retry back-off. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (needsReschedule && driver != null) {
            driver.retry((Job) job);
        }
    }

    /**
     * This stub never calls onStopJob or onDestroy, unlike the library.
     */
    final void run(Context context, GooglePlayDriver driver, Job job) {
        attachBaseContext(context);
        this.driver = driver;
        onCreate();
        if (!onStartJob(job)) {
            jobFinished(job, false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
