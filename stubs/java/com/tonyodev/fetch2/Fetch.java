/*
 * Stand-in for Fetch2's Fetch (com.tonyodev.fetch2, a download library that no registry serves).
 * A small working download queue: each request is downloaded over HTTP (through the Downloader,
 * OkHttp) into its file, up to the concurrent limit at a time, in the order enqueued. A download
 * that stops part way resumes from the bytes already in its file (a Range request). The queue is
 * kept in a JSON file of the app's files folder (one per namespace), so it outlives the process;
 * a download that was running when the process ended starts again. Timeouts, unreachable servers,
 * answers outside 2xx and a full disk become the matching Error. Listeners and result callbacks
 * run on the main thread.
 */
package com.tonyodev.fetch2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Queue state lives in two maps: downloads holds every entry in enqueue order, and running holds
 * the Worker thread of each active one. Every queue operation and every Worker report reaches
 * these maps through post on the single queue thread, so they are only touched there. A Worker
 * streams one file and posts its progress and its end back. onWorkerProgress and onWorkerEnd drop
 * reports from a Worker that is no longer the one in running, so a late report cannot revive a
 * paused or removed download. Most changes save the queue and then call startNext, which fills the
 * free slots up to the limit.
 */
public final class Fetch {
    private static final String TAG = "Fetch";
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Context context;
    private final Downloader downloader;
    private final int concurrentLimit;
    private final boolean logging;
    private final boolean retryOnNetworkGain;
    /** Where the queue is kept; null for an in-memory queue. */
    private final File queueFile;
    private NetworkType globalNetworkType;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Every change of the queue runs on this one thread, in the order asked. */
    private final ExecutorService queueThread = Executors.newSingleThreadExecutor();
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private final Map<Integer, Worker> running = new HashMap<>();
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            post(Fetch.this::startNext);
        }
    };
    private volatile boolean closed;

    private Fetch(Builder builder) {
        context = builder.context.getApplicationContext();
        downloader = builder.downloader;
        concurrentLimit = Math.max(1, builder.concurrentLimit);
        logging = builder.logging;
        retryOnNetworkGain = builder.retryOnNetworkGain;
        globalNetworkType = builder.networkType;
        // Fetch2 keeps its queue in a database named after the namespace (in memory when that
        // option is on). This stub instead writes the list of downloads as JSON to this file, or
        // keeps it only in memory when queueFile is null.
        queueFile = builder.inMemory ? null : new File(context.getFilesDir(), "fetch2-" + builder.namespace + ".json");
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        post(() -> {
            load();
            startNext();
        });
    }

    public static final class Builder {
        private final Context context;
        private final String namespace;
        private Downloader downloader;
        private int concurrentLimit = 1;
        private boolean logging;
        private NetworkType networkType = NetworkType.ALL;
        private boolean retryOnNetworkGain;
        private boolean inMemory;

        public Builder(Context context, String namespace) {
            this.context = context;
            this.namespace = namespace;
        }

        public Builder setDownloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            this.concurrentLimit = limit;
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            this.logging = enabled;
            return this;
        }

        public Builder setGlobalNetworkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * When a download breaks off because the allowed network is gone, it waits in the queue
         * and goes on once the network is back, instead of failing.
         */
        public Builder enableRetryOnNetworkGain(boolean enabled) {
            this.retryOnNetworkGain = enabled;
            return this;
        }

        public Builder enabledInMemoryDatabase(boolean enabled) {
            this.inMemory = enabled;
            return this;
        }

        public Fetch build() {
            return new Fetch(this);
        }
    }

    /**
     * Adds the requests to the queue; func gets the new downloads. If a request has the id of a
     * download already queued (or of another request in the list), nothing is added and func2 gets
     * REQUEST_WITH_ID_ALREADY_EXIST.
     */
    public void enqueue(List<Request> requests, final Func<List<Download>> func, final Func<Error> func2) {
        checkOpen();
        final List<Request> list = new ArrayList<>(requests);
        post(() -> {
            Map<Integer, Download> added = new LinkedHashMap<>();
            for (Request request : list) {
                if (downloads.containsKey(request.getId()) || added.containsKey(request.getId())) {
                    log("enqueue: id already exists " + request.getId() + " " + request.getUrl());
                    if (func2 != null) {
                        mainHandler.post(() -> func2.call(Error.REQUEST_WITH_ID_ALREADY_EXIST));
                    }
                    return;
                }
                added.put(request.getId(), new Download(request));
            }
            downloads.putAll(added);
            save();
            final List<Download> result = new ArrayList<>();
            for (Download download : added.values()) {
                notifyListeners(download, Event.QUEUED);
                result.add(new Download(download));
            }
            if (func != null) {
                mainHandler.post(() -> func.call(result));
            }
            startNext();
        });
    }

    /** A queued or running download stops and waits until resume. */
    public void pause(final int id) {
        checkOpen();
        post(() -> {
            Download download = downloads.get(id);
            if (download == null || (download.status != Status.QUEUED && download.status != Status.DOWNLOADING)) {
                return;
            }
            stopWorker(id);
            download.status = Status.PAUSED;
            download.downloaded = new File(download.file).length();
            save();
            notifyListeners(download, Event.PAUSED);
            startNext();
        });
    }

    /** A paused download goes back into the queue and goes on from the bytes already in its file. */
    public void resume(final int id) {
        checkOpen();
        post(() -> {
            Download download = downloads.get(id);
            if (download == null || download.status != Status.PAUSED) {
                return;
            }
            download.status = Status.QUEUED;
            save();
            notifyListeners(download, Event.RESUMED);
            startNext();
        });
    }

    /** A failed download goes back into the queue, its error cleared. */
    public void retry(final int id) {
        checkOpen();
        post(() -> {
            Download download = downloads.get(id);
            if (download == null || download.status != Status.FAILED) {
                return;
            }
            download.status = Status.QUEUED;
            download.error = Error.NONE;
            save();
            notifyListeners(download, Event.QUEUED);
            startNext();
        });
    }

    /** Takes the download out of the queue; its file stays. */
    public void remove(final int id) {
        checkOpen();
        post(() -> {
            Download download = downloads.remove(id);
            if (download == null) {
                return;
            }
            stopWorker(id);
            save();
            notifyListeners(download, Event.REMOVED);
            startNext();
        });
    }

    /** Takes every download out of the queue and deletes their files. */
    public void deleteAll() {
        checkOpen();
        post(() -> {
            List<Download> all = new ArrayList<>(downloads.values());
            downloads.clear();
            for (Download download : all) {
                Worker worker = stopWorker(download.id);
                if (worker != null) {
                    worker.awaitStop();
                }
                new File(download.file).delete();
            }
            save();
            for (Download download : all) {
                notifyListeners(download, Event.DELETED);
            }
        });
    }

    /** func2 gets the download with this id, or null. */
    public void getDownload(final int id, final Func2<Download> func2) {
        checkOpen();
        post(() -> {
            Download download = downloads.get(id);
            final Download result = download == null ? null : new Download(download);
            mainHandler.post(() -> func2.call(result));
        });
    }

    public void getDownloads(final Func<List<Download>> func) {
        checkOpen();
        post(() -> {
            final List<Download> result = new ArrayList<>();
            for (Download download : downloads.values()) {
                result.add(new Download(download));
            }
            mainHandler.post(() -> func.call(result));
        });
    }

    /** func gets the downloads with these ids that are in the queue. */
    public void getDownloads(final List<Integer> ids, final Func<List<Download>> func) {
        checkOpen();
        final List<Integer> idList = new ArrayList<>(ids);
        post(() -> {
            final List<Download> result = new ArrayList<>();
            for (Integer id : idList) {
                Download download = downloads.get(id);
                if (download != null) {
                    result.add(new Download(download));
                }
            }
            mainHandler.post(() -> func.call(result));
        });
    }

    public void getDownloadsWithStatus(final Status status, final Func<List<Download>> func) {
        checkOpen();
        post(() -> {
            final List<Download> result = new ArrayList<>();
            for (Download download : downloads.values()) {
                if (download.status == status) {
                    result.add(new Download(download));
                }
            }
            mainHandler.post(() -> func.call(result));
        });
    }

    public void addListener(FetchListener listener) {
        checkOpen();
        listeners.add(listener);
    }

    /**
     * Downloads on a network that the new type does not allow go back into the queue until an
     * allowed one is there.
     */
    public void setGlobalNetworkType(final NetworkType networkType) {
        checkOpen();
        post(() -> {
            globalNetworkType = networkType;
            if (!networkAllowed()) {
                for (Integer id : new ArrayList<>(running.keySet())) {
                    stopWorker(id);
                    downloads.get(id).status = Status.QUEUED;
                }
                save();
            }
            startNext();
        });
    }

    /**
     * Stops the running downloads (they stay queued for the next instance of this namespace),
     * saves the queue and ends the instance: its methods throw from then on.
     */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        listeners.clear();
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
        final List<Worker> stopped = new ArrayList<>();
        post(() -> {
            for (Integer id : new ArrayList<>(running.keySet())) {
                stopped.add(stopWorker(id));
                downloads.get(id).status = Status.QUEUED;
            }
            save();
        });
        queueThread.shutdown();
        try {
            queueThread.awaitTermination(5, TimeUnit.SECONDS);
            for (Worker worker : stopped) {
                worker.awaitStop();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void checkOpen() {
        if (closed) {
            // Fetch2 throws its own FetchException once an instance is closed. This stub throws
            // IllegalStateException instead.
            throw new IllegalStateException("Fetch instance is closed");
        }
    }

    private void post(Runnable runnable) {
        try {
            queueThread.execute(runnable);
        } catch (RejectedExecutionException e) {
            log("closed: " + e.getMessage());
        }
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }

    private boolean networkAllowed() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        try {
            info = manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // without ACCESS_NETWORK_STATE the network cannot be told: try
            return true;
        }
        if (info == null || !info.isConnected()) {
            return false;
        }
        return globalNetworkType != NetworkType.WIFI_ONLY || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Starts queued downloads, in queue order, while the limit and the network allow; saves the
     * queue when it started one.
     */
    private void startNext() {
        if (closed || running.size() >= concurrentLimit || !networkAllowed()) {
            return;
        }
        boolean started = false;
        for (Download download : downloads.values()) {
            if (running.size() >= concurrentLimit) {
                break;
            }
            if (download.status == Status.QUEUED && !running.containsKey(download.id)) {
                download.status = Status.DOWNLOADING;
                download.error = Error.NONE;
                Worker worker = new Worker(download.id, download.url, download.file);
                running.put(download.id, worker);
                log("start " + download);
                worker.start();
                started = true;
            }
        }
        if (started) {
            save();
        }
    }

    private Worker stopWorker(int id) {
        Worker worker = running.remove(id);
        if (worker != null) {
            worker.halt();
        }
        return worker;
    }

    /** On the queue thread: a running download reports its bytes. */
    private void onWorkerProgress(Worker worker, long downloaded, long total, long etaMs, long bytesPerSecond) {
        Download download = downloads.get(worker.id);
        if (running.get(worker.id) != worker || download == null) {
            return;
        }
        download.downloaded = downloaded;
        download.total = total;
        final Download copy = new Download(download);
        for (final FetchListener listener : listeners) {
            mainHandler.post(() -> listener.onProgress(copy, etaMs, bytesPerSecond));
        }
    }

    /** On the queue thread: a download ended, whole (Error.NONE) or with an error. */
    private void onWorkerEnd(Worker worker, Error error, long downloaded, long total) {
        if (running.get(worker.id) != worker) {
            // paused, removed or closed meanwhile
            return;
        }
        running.remove(worker.id);
        Download download = downloads.get(worker.id);
        download.downloaded = downloaded;
        download.total = total;
        if (error == Error.NONE) {
            download.status = Status.COMPLETED;
            notifyListeners(download, Event.COMPLETED);
        } else if (retryOnNetworkGain && !networkAllowed()) {
            log("network lost, waits: " + download);
            download.status = Status.QUEUED;
            notifyListeners(download, Event.QUEUED);
        } else {
            download.status = Status.FAILED;
            download.error = error;
            notifyListeners(download, Event.ERROR);
        }
        save();
        startNext();
    }

    private enum Event { QUEUED, COMPLETED, ERROR, PAUSED, RESUMED, REMOVED, DELETED }

    private void notifyListeners(Download download, final Event event) {
        log(event + ": " + download);
        final Download copy = new Download(download);
        for (final FetchListener listener : listeners) {
            mainHandler.post(() -> {
                switch (event) {
                    case QUEUED: listener.onQueued(copy); break;
                    case COMPLETED: listener.onCompleted(copy); break;
                    case ERROR: listener.onError(copy); break;
                    case PAUSED: listener.onPaused(copy); break;
                    case RESUMED: listener.onResumed(copy); break;
                    case REMOVED: listener.onRemoved(copy); break;
                    case DELETED: listener.onDeleted(copy); break;
                }
            });
        }
    }

    private void load() {
        if (queueFile == null || !queueFile.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(queueFile), "UTF-8")) {
            List<Download> list = new Gson().fromJson(reader, new TypeToken<List<Download>>() { }.getType());
            if (list != null) {
                for (Download download : list) {
                    // it was running when the process ended
                    if (download.status == Status.DOWNLOADING) {
                        download.status = Status.QUEUED;
                    }
                    downloads.put(download.id, download);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read the queue " + queueFile + ": " + e);
        }
    }

    private void save() {
        if (queueFile == null) {
            return;
        }
        File tmp = new File(queueFile.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8")) {
            new Gson().toJson(new ArrayList<>(downloads.values()), writer);
        } catch (IOException e) {
            Log.e(TAG, "cannot save the queue " + queueFile + ": " + e);
            return;
        }
        if (!tmp.renameTo(queueFile)) {
            Log.e(TAG, "cannot save the queue " + queueFile);
        }
    }

    /** Downloads one file on its own thread and reports to the queue thread. */
    private final class Worker extends Thread {
        final int id;
        final String url;
        final File file;
        private volatile boolean stopped;
        private volatile Call call;
        private long downloaded;
        private long total = -1;

        Worker(int id, String url, String file) {
            super("fetch-download-" + id);
            this.id = id;
            this.url = url;
            this.file = new File(file);
        }

        void halt() {
            stopped = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        void awaitStop() {
            try {
                join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            Error error;
            try {
                error = transfer(true);
            } catch (SocketTimeoutException e) {
                error = Error.CONNECTION_TIMED_OUT;
            } catch (IOException e) {
                error = mapError(e);
            } catch (RuntimeException e) {
                Log.e(TAG, "download " + id + " failed", e);
                error = Error.UNKNOWN;
            }
            if (stopped) {
                return;
            }
            if (error != Error.NONE) {
                log("download " + id + " failed: " + error + " " + url);
            }
            final Error result = error;
            post(() -> onWorkerEnd(this, result, downloaded, total));
        }

        private Error mapError(IOException e) {
            String message = String.valueOf(e.getMessage());
            if (message.contains("ENOSPC") || message.contains("No space left")) {
                return Error.NO_STORAGE_SPACE;
            }
            if (e instanceof java.net.UnknownHostException || e instanceof java.net.ConnectException
                    || e instanceof java.net.NoRouteToHostException) {
                return Error.EMPTY_RESPONSE_FROM_SERVER;
            }
            return Error.UNKNOWN;
        }

        /**
         * Asks for the bytes after those already in the file. A server that ignores the range
         * (200) sends the whole file again; one that finds no bytes left (416) either has the file
         * whole already, or a shorter one: then the file starts over once.
         */
        private Error transfer(boolean mayRestart) throws IOException {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long from = file.exists() ? file.length() : 0;
            Call current = downloader.newCall(url, from);
            call = current;
            if (stopped) {
                return Error.NONE;
            }
            Response response;
            try {
                response = current.execute();
            } catch (SocketTimeoutException e) {
                throw e;
            } catch (IOException e) {
                if (stopped) {
                    return Error.NONE;
                }
                Error error = mapError(e);
                return error == Error.UNKNOWN ? Error.EMPTY_RESPONSE_FROM_SERVER : error;
            }
            try {
                int code = response.code();
                if (code == 416 && from > 0) {
                    long whole = lengthFromContentRange(response.header("Content-Range"));
                    if (whole == from) {
                        downloaded = from;
                        total = from;
                        return Error.NONE;
                    }
                    if (mayRestart) {
                        response.close();
                        file.delete();
                        return transfer(false);
                    }
                }
                if (!response.isSuccessful()) {
                    return Error.REQUEST_NOT_SUCCESSFUL;
                }
                ResponseBody body = response.body();
                boolean append = code == 206 && from > 0;
                if (!append) {
                    from = 0;
                }
                long length = body == null ? 0 : body.contentLength();
                if (body == null || (length == 0 && !append)) {
                    return Error.EMPTY_RESPONSE_FROM_SERVER;
                }
                total = length < 0 ? -1 : from + length;
                downloaded = from;
                if (length > 0 && (parent == null ? file.getAbsoluteFile().getParentFile() : parent).getUsableSpace() < length) {
                    return Error.NO_STORAGE_SPACE;
                }
                post(() -> onWorkerProgress(this, downloaded, total, -1, 0));
                long startTime = System.currentTimeMillis();
                long startBytes = downloaded;
                long lastReport = startTime;
                byte[] buffer = new byte[64 * 1024];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    int read;
                    while (!stopped && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        downloaded += read;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            long bytesPerSecond = (downloaded - startBytes) * 1000 / Math.max(1, now - startTime);
                            long eta = total > 0 && bytesPerSecond > 0 ? (total - downloaded) * 1000 / bytesPerSecond : -1;
                            final long done = downloaded;
                            post(() -> onWorkerProgress(this, done, total, eta, bytesPerSecond));
                        }
                    }
                } catch (IOException e) {
                    if (stopped) {
                        return Error.NONE;
                    }
                    throw e;
                }
                if (total < 0) {
                    total = downloaded;
                }
                return Error.NONE;
            } finally {
                response.close();
            }
        }
    }

    /** The whole length in "bytes start-end/length" or "bytes *&#47;length", -1 if not given. */
    private static long lengthFromContentRange(String contentRange) {
        if (contentRange == null) {
            return -1;
        }
        int slash = contentRange.lastIndexOf('/');
        try {
            return slash < 0 ? -1 : Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
