/*
 * Stand-in for Fetch2's Request (com.tonyodev.fetch2, a download library that no registry
 * serves): a url to download into a file. The id is stable: the same url and file always give
 * the same id.
 */
package com.tonyodev.fetch2;

public class Request {
    private final String url;
    private final String file;
    private final int id;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = (url.hashCode() * 31) + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }
}
