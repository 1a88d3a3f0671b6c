/*
 * Stand-in for firebase-jobdispatcher's JobTrigger (com.firebase.jobdispatcher, which no registry
 * serves): when a job may run, as a window in seconds from the time it is scheduled.
 */
package com.firebase.jobdispatcher;

public final class JobTrigger {
    final int windowStart;
    final int windowEnd;

    JobTrigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }
}
