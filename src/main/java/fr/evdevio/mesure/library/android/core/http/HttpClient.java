package fr.evdevio.mesure.library.android.core.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTP transport of the library: a GET, or a POST when a body is given, over TLS 1.2 for https.
 */
public final class HttpClient {

    /**
     * In milliseconds, for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    private HttpClient() {
    }

    /**
     * @param url     Request URL
     * @param body    Request body, or null for a GET
     * @param headers Request headers, or null
     * @return Status, body stream (the caller closes it) and the response date in milliseconds
     */
    public static HttpResponse request(String url, String body, Map<String, String> headers)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSocketFactory());
        }
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // Headers must be set before the body is written or the status is read, because the
        // connection is open after that.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            // The method is set before getOutputStream opens the connection.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // The body is sent as UTF-8 bytes, and the stream is closed even when writing fails.
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }

        int status = connection.getResponseCode();
        // From status 400 up, the body comes from the error stream, since getInputStream throws
        // there. getErrorStream may be null when there is no body.
        Object responseBody = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        // getDate is 0 when the response has no Date header.
        return HttpResponse.of(responseBody, status, connection.getDate());
    }
}
