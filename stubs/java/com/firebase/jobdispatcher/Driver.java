/*
 * Stand-in for firebase-jobdispatcher's Driver (com.firebase.jobdispatcher, which no registry
 * serves): what runs the scheduled jobs.
 */
package com.firebase.jobdispatcher;

public interface Driver {
    /** Returns FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS when the job is scheduled. */
    int schedule(Job job);
}
