/*
 * Stand-in for firebase-jobdispatcher's JobTrigger (com.firebase.jobdispatcher, which no registry
 * serves): when a job may run, as the start of its window in seconds from the time it is
 * scheduled (the stand-in driver runs it then).
 */
package com.firebase.jobdispatcher;

public final class JobTrigger {
    final int windowStart;

    JobTrigger(int windowStart) {
        this.windowStart = windowStart;
    }
}
