/*
 * Stand-in for Fetch2's Downloader (com.tonyodev.fetch2, a download library that no registry
 * serves): opens the HTTP connection for a download; the Fetch queue reads the body into the file.
 */
package com.tonyodev.fetch2;

import okhttp3.Call;

public interface Downloader {

    /**
     * How the original library splits a file across connections. This stand-in always downloads a
     * file over one connection, from its first missing byte on.
     */
    enum FileDownloaderType {
        /**
         * Fetch2 also has SEQUENTIAL.
         */
        PARALLEL
    }

    /**
     * The call that fetches url from byte from on (a Range request when from is above 0).
     */
    Call newCall(String url, long from);
}
