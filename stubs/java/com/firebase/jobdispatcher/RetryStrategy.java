/*
 * Stand-in for firebase-jobdispatcher's RetryStrategy (com.firebase.jobdispatcher, which no
 * registry serves): how long a job that asks to be retried waits before it runs again.
 */
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    /** 30 seconds, doubled on each retry, at most an hour. */
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(30, 3600);

    final int initialBackoffSeconds;
    final int maximumBackoffSeconds;

    private RetryStrategy(int initialBackoffSeconds, int maximumBackoffSeconds) {
        this.initialBackoffSeconds = initialBackoffSeconds;
        this.maximumBackoffSeconds = maximumBackoffSeconds;
    }

    long backoffMillis(int retry) {
        long seconds = (long) initialBackoffSeconds << Math.min(retry, 20);
        return Math.min(seconds, maximumBackoffSeconds) * 1000L;
    }
}
