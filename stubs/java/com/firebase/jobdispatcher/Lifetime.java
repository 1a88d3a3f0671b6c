/*
 * Stand-in for firebase-jobdispatcher's Lifetime (com.firebase.jobdispatcher, which no registry
 * serves). The stand-in driver keeps its jobs in the running process only, whatever the lifetime.
 */
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
