package fr.evdevio.mesure.library.android.core.http;

/**
 * Raw transport result. SessionCache expects body to be an InputStream.
 */
public final class HttpResponse {

	/** HTTP complete response */
    public Object body;

    /** Timestamp from the response, in milliseconds */
    public long expires;

    /** HTTP status code */
    public int status;

    private HttpResponse(Object response, int status, long expires) {
        this.expires = expires;
        this.body = response;
        this.status = status;
    }

    public static HttpResponse of(Object response, int status, long expires) {
        return new HttpResponse(response, status, expires);
    }
}
