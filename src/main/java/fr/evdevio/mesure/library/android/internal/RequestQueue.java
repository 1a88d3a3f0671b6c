/*
 * Stores tagging requests in a file-backed tape queue and sends them one at a time on a dedicated
 * handler thread. submit attaches session ids to streaming requests and posts them to the handler.
 * The handler stores them in the file or, for audience requests or when the file could not be
 * opened, sends them at once. Each code 1 message drops stale entries, sends the head, and posts
 * itself again while entries remain and the device is connected. All state is static and set once
 * by init.
 */
package fr.evdevio.mesure.library.android.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.SerializedConverter;

import fr.evdevio.mesure.library.android.core.http.HttpClient;
import fr.evdevio.mesure.library.android.core.http.HttpResponse;
import fr.evdevio.mesure.library.android.core.request.AudienceRequest;
import fr.evdevio.mesure.library.android.core.request.BaseRequest;
import fr.evdevio.mesure.library.android.core.auth.AuthConfig;
import fr.evdevio.mesure.library.android.core.auth.SessionCache;
import fr.evdevio.mesure.library.android.internal.util.AuthManager;
import fr.evdevio.mesure.library.android.internal.log.EstatLogger;
import fr.evdevio.mesure.library.android.internal.util.NetworkState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestQueue {

    /**
     * Seeded in init from the head request's tagger id and incremented by nextId.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger();
    static Context context;
    public static AuthManager auth;
    /**
     * Stays null when the file could not be opened; submit then skips storage, and scheduleNext
     * does nothing.
     */
    static volatile FileObjectQueue queue;
    /**
     * Copied from init's initId; when true, send adds the device id to each request.
     */
    private static boolean initialized;
    private static Handler handler;
    private static Handler.Callback callback = new QueueMessageHandler();
    private static BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();

    static void processQueue() {
        // Drops the head request while the queue holds more than 500 entries or the head
        // dates from an earlier day (requests of the previous day are kept until 3 a.m.)
        while (true) {
            boolean discard;
            if (queue != null && queue.size() != 0) {
                if (queue.size() <= 500) {
                    final BaseRequest request = peekRequest();
                    if (request == null) {
                        discard = false;
                    } else {
                        final Calendar cal = Calendar.getInstance();
                        final long skew = SessionCache.getClockSkew();
                        cal.setTimeInMillis(request.getTimestamp() + skew);

                        final Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(now.getTimeInMillis() + skew);

                        discard = false;
                        // Example: a request stamped 23:00 on day D is checked at 02:30 on D+1.
                        // The days differ, D plus one matches, and the hour is below 3, so it is
                        // kept. At 03:00 it is dropped; a request from D-1 is dropped at any hour.
                        if (now.get(Calendar.YEAR) != cal.get(Calendar.YEAR) || now.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR)) {
                            cal.add(Calendar.DAY_OF_YEAR, 1);
                            if (now.get(Calendar.YEAR) != cal.get(Calendar.YEAR) || now.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR) || now.get(Calendar.HOUR_OF_DAY) >= 3) {
                                discard = true;
                            }
                        }
                    }
                } else {
                    // With more than 500 entries the head is dropped regardless of age, one per
                    // loop pass, until 500 remain.
                    discard = true;
                }
            } else {
                discard = false;
            }

            if (!discard) {
                // Only the head is examined, so an older request behind a fresh head is kept.
                return;
            }

            EstatLogger.info(String.format(Locale.getDefault(), "%s %s", "Discard Request", peekRequest().toString()));
            queue.remove();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void init(Context context, boolean initId) {
        // Only the first call takes effect; later calls, even with a different initId, return
        // here.
        if (RequestQueue.context != null) {
            return;
        }

        initialized = initId;

        auth = AuthManager.create(context);

        RequestQueue.context = context.getApplicationContext();

        HandlerThread handlerThread = new HandlerThread("estat");
        handlerThread.start();

        // Created before the queue is opened, because scheduleNext below and submit post to this
        // handler.
        handler = new Handler(handlerThread.getLooper(), callback);

        RequestQueue.context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        try {
            queue = new FileObjectQueue<>(
                    new File(RequestQueue.context.getFilesDir(), "estat"),
                    new SerializedConverter<BaseRequest>()
            );

            final BaseRequest request = peekRequest();
            // With an empty queue the counter starts from 0, so nextId first returns 1.
            requestCounter.set(request != null ? request.getTaggerId() : 0);

            scheduleNext();
        } catch (IOException e) {
            // On failure queue stays null, and later requests are sent directly through code 3.
            e.printStackTrace();
        }
    }

    /**
     * Needs init to have run, since handler is only created there; session ids are attached on the
     * caller's thread.
     */
    public static void submit(BaseRequest request) {
        prepare(request, true);

        EstatLogger.info(String.format(Locale.getDefault(), "%s %s", "Add Request", request.toString()));

        // Audience requests, and every request made without a file queue, are sent once through
        // code 3 and are never stored.
        Message message = request instanceof AudienceRequest || queue == null ?
                handler.obtainMessage(3, request) :
                handler.obtainMessage(2, request);

        message.sendToTarget();
    }

    /**
     * Only streaming requests get a session id. At submit time a log-enabled request takes its id
     * from removeSessionId and the others from peekSessionId. At send time, under the SessionCache
     * class lock, a missing id comes from getSessionId, and removeSessionId is then called for
     * log-enabled requests.
     */
    private static void prepare(BaseRequest request, boolean submit) {
        if (!request.isStreaming()) {
            return;
        }

        if (submit) {
            if (request.getSessionId() == null) {
                String sessionId = request.isLogEnabled() ?
                        SessionCache.removeSessionId(request.getTaggerId(), request.getSerial()) :
                        SessionCache.peekSessionId(request.getTaggerId(), request.getSerial());
                request.setSessionId(sessionId);
            } else if (request.isLogEnabled()) {
                SessionCache.removeSessionId(request.getTaggerId(), request.getSerial());
            }
        } else {
            synchronized (SessionCache.class) {
                if (request.getSessionId() == null) {
                    String sessionId = SessionCache.getSessionId(request.getTaggerId(), request.getSerial());
                    request.setSessionId(sessionId);
                }

                if (request.isLogEnabled()) {
                    SessionCache.removeSessionId(request.getTaggerId(), request.getSerial());
                }
            }
        }
    }

    public static int nextId() {
        return requestCounter.incrementAndGet();
    }

    /**
     * Returns false only when the HTTP call throws a caught exception. An invalid config, no
     * connectivity and a non-200 status all return true.
     */
    static boolean send(BaseRequest request) {
        boolean success = true;

        final AuthConfig config = SessionCache.getConfig(request.getTaggerId(), request.getSerial());
        if (config.isValid()) {
            prepare(request, false);

            if (NetworkState.isConnected(context)) {
                HttpResponse response = null;
                try {
                    // Skew and session id are read once, so both URLs built below use the same
                    // values.
                    final long skew = SessionCache.getClockSkew();

                    final String sessionId = request.getSessionId();

                    if (initialized) {
                        request.addDeviceId();
                    }

                    response = HttpClient.request(request.buildUrl(config, sessionId, skew), (String) null, (Map) null);

                    // Only a 200 marks the config as used; other statuses trigger nothing further.
                    if (response.status == 200) {
                        config.markUsed();

                        // For a streaming, log-enabled, online request, onStart runs, and a second
                        // request is sent with a URL rebuilt after it.
                        boolean commited = request.isStreaming() && request.isLogEnabled() && request.isOnline();
                        if (commited) {
                            request.onStart();

                            final String url2 = request.buildUrl(config, sessionId, skew);

                            EstatLogger.debug("make request (revive disconnected session) : " + url2);

                            // The first body is closed here because response is reassigned below,
                            // and the finally block closes only the last one.
                            if (response.body != null) {
                                try {
                                    ((InputStream) response.body).close();
                                } catch (IOException ignored) {
                                }
                            }

                            response = HttpClient.request(url2, (String) null, (Map) null);
                        }
                    }
                } catch (IOException | KeyManagementException | NoSuchAlgorithmException ignored) {
                    success = false;
                } finally {
                    EstatLogger.info(String.format(Locale.getDefault(), "%s %s", "Send Request", request.toString()));

                    if (response != null && response.body != null) {
                        try {
                            ((InputStream) response.body).close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        } else {
            EstatLogger.info("Cannot send request due to auth...");
        }

        return success;
    }

    static void checkQueue() {
        scheduleNext();
    }

    /**
     * Entries that fail to deserialize, including with an AssertionError, are removed until a
     * readable head is found or the queue is empty. Returns null when queue is null or empty.
     */
    static BaseRequest peekRequest() {
        BaseRequest request = null;

        if (queue != null) {
            while (request == null && queue.size() > 0) {
                try {
                    request = (BaseRequest) queue.peek();
                } catch (AssertionError | Exception ignored) {
                    queue.remove();
                }
            }
        }

        return request;
    }

    /**
     * Keeps at most one code 1 message pending, so the handler sends one request per message. When
     * the queue is empty or the device is offline, any pending message is cancelled.
     */
    private static void scheduleNext() {
        if (queue == null) {
            return;
        }

        if (queue.size() > 0 && NetworkState.isConnected(context)) {
            if (!handler.hasMessages(1)) {
                EstatLogger.info(String.format(Locale.getDefault(), "Process next request from Queue ( size : %d )", queue.size()));
                handler.obtainMessage(1).sendToTarget();
            }
        } else {
            handler.removeMessages(1);
            EstatLogger.info(String.format(Locale.getDefault(), "Stop Processing Queue ( size : %d connectivity : %s )", queue.size(), NetworkState.isConnected(context)));
        }
    }
}
