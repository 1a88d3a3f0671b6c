/*
 * Stand-in for Fetch2's NetworkType (com.tonyodev.fetch2, a download library that no registry
 * serves): the networks on which the queue may download.
 */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL(0),
    WIFI_ONLY(1);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
