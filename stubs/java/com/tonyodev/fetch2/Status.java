/*
 * Stand-in for Fetch2's Status (com.tonyodev.fetch2, a download library that no registry serves):
 * the state of a download in the Fetch queue.
 */
package com.tonyodev.fetch2;

public enum Status {
    QUEUED(1),
    DOWNLOADING(2),
    PAUSED(3),
    COMPLETED(4),
    FAILED(5);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
