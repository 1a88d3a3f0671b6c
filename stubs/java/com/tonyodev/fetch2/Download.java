/*
 * Stand-in for Fetch2's Download (com.tonyodev.fetch2, a download library that no registry
 * serves): one entry of the Fetch queue. Listeners and results get copies, so a Download they
 * hold does not change under them.
 */
package com.tonyodev.fetch2;

public final class Download {
    int id;
    String url;
    String file;
    Status status = Status.QUEUED;
    Error error = Error.NONE;
    long downloaded;
    /** -1 while the size is unknown. */
    long total = -1;

    Download(Request request) {
        this.id = request.getId();
        this.url = request.getUrl();
        this.file = request.getFile();
    }

    Download(Download other) {
        this.id = other.id;
        this.url = other.url;
        this.file = other.file;
        this.status = other.status;
        this.error = other.error;
        this.downloaded = other.downloaded;
        this.total = other.total;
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

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public long getTotal() {
        return total;
    }

    /** Percent done: 100 once completed, 0 while the size is unknown. */
    public int getProgress() {
        if (status == Status.COMPLETED) {
            return 100;
        }
        if (total <= 0) {
            return 0;
        }
        return (int) (downloaded * 100 / total);
    }

    public Request getRequest() {
        return new Request(url, file);
    }

    @Override
    public String toString() {
        return "Download{id=" + id + ", status=" + status + ", error=" + error + ", " + downloaded + "/" + total
                + ", url=" + url + ", file=" + file + "}";
    }
}
