/*
 * Stand-in for Fetch2's Error (com.tonyodev.fetch2, a download library that no registry serves):
 * why a download or a request to the queue failed; NONE (0) when it did not.
 */
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN(-1),
    NONE(0),
    /** Connecting or reading took longer than the client's timeout. */
    CONNECTION_TIMED_OUT(1),
    /** The server could not be reached or sent no body. */
    EMPTY_RESPONSE_FROM_SERVER(2),
    /** The file does not fit on the disk, or the disk is full. */
    NO_STORAGE_SPACE(3),
    /** The server answered with a status outside 2xx. */
    REQUEST_NOT_SUCCESSFUL(4),
    /** An enqueued request has the id of a download already in the queue. */
    REQUEST_WITH_ID_ALREADY_EXIST(5);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
