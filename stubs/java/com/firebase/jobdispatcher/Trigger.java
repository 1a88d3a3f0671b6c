/*
 * Stand-in for firebase-jobdispatcher's Trigger (com.firebase.jobdispatcher, which no registry
 * serves).
 */
package com.firebase.jobdispatcher;

public final class Trigger {
    /** Run as soon as possible (the trigger of a job that sets none). */
    public static final JobTrigger NOW = new JobTrigger(0);

    private Trigger() {
    }

    /** Run between windowStart and windowEnd seconds from now. */
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("bad window: " + windowStart + ".." + windowEnd);
        }
        return new JobTrigger(windowStart);
    }
}
