/*
 * Stand-in for Fetch2's NetworkType (com.tonyodev.fetch2, a download library that no registry
 * serves): the networks on which the queue may download.
 */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL,
    WIFI_ONLY
}
