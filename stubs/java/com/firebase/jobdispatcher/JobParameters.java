/*
 * Stand-in for firebase-jobdispatcher's JobParameters (com.firebase.jobdispatcher, which no
 * registry serves): the job a JobService is asked to run.
 */
package com.firebase.jobdispatcher;

public interface JobParameters {
}
