/*
 * Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher (com.firebase.jobdispatcher, which
 * no registry serves): builds jobs and hands them to the driver.
 */
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        return driver.schedule(job);
    }
}
