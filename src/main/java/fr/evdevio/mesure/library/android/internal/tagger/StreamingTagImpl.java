/*
 * Tracks one media stream and turns player events into StreamingRequest objects submitted to
 * RequestQueue. Events arrive through notifyEvent or, in automatic upload mode, from a Timer
 * running ReplayPositionTask or LivePlayStateTask; sendEvent applies auth, connectivity,
 * streaming-type and transition checks, then enqueues at once or throttles for one second. A
 * Handler backed by TaggerMessageHandler processes message 0 (a self-reposting one-second tick), 1
 * (a polling request whose interval grows) and 2 (end of a throttle window). ConnectivityReceiver
 * and the activity lifecycle methods share the connected, lastEvent and paused state to restart or
 * stop polling.
 */
package fr.evdevio.mesure.library.android.internal.tagger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import fr.evdevio.mesure.library.android.EstatStreamingTagger;
import fr.evdevio.mesure.library.android.CustomMetas;
import fr.evdevio.mesure.library.android.PlayerState;
import fr.evdevio.mesure.library.android.SendingMode;
import fr.evdevio.mesure.library.android.StreamingType;
import fr.evdevio.mesure.library.android.UploadMode;
import fr.evdevio.mesure.library.android.internal.RequestQueue;
import fr.evdevio.mesure.library.android.core.auth.AuthConfig;
import fr.evdevio.mesure.library.android.core.auth.SessionCache;
import fr.evdevio.mesure.library.android.core.request.EventMode;
import fr.evdevio.mesure.library.android.core.request.StreamingRequest;
import fr.evdevio.mesure.library.android.internal.log.EstatLogger;
import fr.evdevio.mesure.library.android.internal.util.NetworkState;

import java.util.Locale;
import java.util.Timer;

public final class StreamingTagImpl extends BaseTagger implements EstatStreamingTagger {
    /**
     * Milliseconds per second; used for every delay here and by the tasks to turn elapsed millis
     * into seconds.
     */
    static final         long                   SECOND = 1000;

    /**
     * True from the first updatePolling start until stopPolling, so a second polling chain is
     * never started on top of the first.
     */
    private       boolean                pollingActive;
    /**
     * Starts true and is written by ConnectivityReceiver; a drop followed by a reconnect while
     * lastEvent is PLAY replays PLAY.
     */
    boolean                connected = true;
    /**
     * Set by the first LIVE_TIME_SHIFTING pause, which becomes STOP; later pauses in that mode
     * pass through as PAUSE.
     */
    private       boolean                timeShiftStopSent;

    private EstatStreamingTagger.PlayerStateCallback playerStateCallback;
    private Handler handler;

    private Timer timer;
    private TaggerTimerTask timerTask;
    private EstatStreamingTagger.PositionCallback positionCallback;
    private StreamingType streamingType;
    private int mediaLength;
    private String mediaUrl;
    private int mediaVolume;
    private String mediaName;
    private SendingMode sendingMode = SendingMode.FULL;
    /**
     * Stamped on each enqueued request and then incremented; reset to 1 by events whose
     * resetsSequence is true.
     */
    private int sequence = 1;
    private int currentPosition = 0;
    private int previousPosition = 0;
    /**
     * Set while the activity is paused; blocks polling from starting.
     */
    private boolean paused = false;

    /**
     * Configuration et informations propres à la mesure (nomenclatures...)
     */
    private CustomMetas stagSettings;

    /**
     * Etat du dernier évent
     */
    PlayerState lastEvent;
    /**
     * Non-null currentEvent means a throttle window is open; throttledEvent is the latest event
     * held back in it. Both are cleared by clearThrottle.
     */
    StreamingRequest currentEvent;
    StreamingRequest throttledEvent;

    /**
     * Gestion du polling et de la connectivité
     */
    private Handler.Callback handlerCallback = new TaggerMessageHandler(this);
    /**
     * Registered in the constructor and in onActivityResume, unregistered in onActivityPause.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);


    /**
     * Returns true when the event passes the checks, even if nothing is enqueued, as for PLAY in
     * COMPACT mode.
     */
    protected final boolean sendEvent(final PlayerState templateEvent, EventMode eventMode, final int position) {
        PlayerState event = templateEvent;
        EstatLogger.debug(String.format(Locale.getDefault(), "StreamingTagger( %d ) notify Event( %s ) EventType( %s ) SendingMode( %s )", this.getId(), event.name(), eventMode.name(), getSendingMode()));
        boolean isProcessEvent = false;

        final AuthConfig cached = SessionCache.peekConfig(this.getId(), this.getSerial());
        // Only a cached config that exists and is invalid blocks sending; with no cached config
        // the event proceeds.
        if (cached != null && !cached.isValid()) {
            EstatLogger.debug("Cannot send request due to auth...");
            return isProcessEvent;
        }

        final boolean isConnected = NetworkState.isConnected(RequestQueue.getContext());
        // Offline forces COMPACT for this call only; the sendingMode field is left unchanged.
        SendingMode sendingMode = isConnected ? this.sendingMode : SendingMode.COMPACT;

        StreamingType streamingType = this.getStreamingType();
        // Example: in LIVE_TIME_SHIFTING only the first PAUSE becomes STOP; in LIVE every PAUSE
        // becomes STOP.
        if (streamingType == StreamingType.LIVE_TIME_SHIFTING && event == PlayerState.PAUSE && !this.timeShiftStopSent) {
            this.timeShiftStopSent = true;
            event = PlayerState.STOP;
        } else if (streamingType == StreamingType.LIVE && event == PlayerState.PAUSE) {
            event = PlayerState.STOP;
        }

        // Ne pas poll en mode compact
        if (eventMode == EventMode.POLLING && sendingMode == SendingMode.COMPACT) {
            EstatLogger.debug("Do not process POLLING requests in COMPACT mode");
        } else if (eventMode == EventMode.POLLING || (this.lastEvent == null && event == PlayerState.PLAY) || (this.lastEvent != null && this.lastEvent.canBeFollowedBy(event))) {
            isProcessEvent = true;
        } else {
            EstatLogger.debug(String.format(Locale.getDefault(), "Cannot send Event( %s ) after Event( %s )", event, this.lastEvent));
        }

        if (isProcessEvent) {
            // Positions shift before the request is built, so getPreviousPosition and
            // getCurrentPosition reflect this event from here on.
            this.previousPosition = this.currentPosition;
            this.currentPosition = position;
            boolean isEnqueueService = true;

            // PLAY in COMPACT is recorded but not sent, so a later PAUSE or STOP can still follow
            // it.
            if (sendingMode == SendingMode.COMPACT && event == PlayerState.PLAY) {
                lastEvent = event;
                EstatLogger.debug(String.format(Locale.getDefault(), "Cannot send Event( %s ) EventType( %s ) in SendingMode( %s )", event, eventMode, sendingMode));
                isEnqueueService = false;
            }

            if (isEnqueueService) {
                final StreamingRequest newEvent = new StreamingRequest(this, event, eventMode, isConnected, sendingMode);

                // Polling
                if (eventMode == EventMode.POLLING) {
                    this.enqueueEvent(newEvent);
                }
                // Toujours envoyer ces events
                else if (event.skipsThrottle()) {
                    // Events that skip the throttle go out at once and close any open window,
                    // discarding a held event.
                    this.enqueueEvent(newEvent);
                    this.clearThrottle();
                }
                // Throttling
                else {
                    // The first event opens a one-second window; later ones replace
                    // throttledEvent. Example: PLAY at 0 s, PAUSE at 0.3 s, PLAY at 0.6 s holds
                    // PLAY, which matches the current event and is dropped when message 2 fires.
                    boolean isInProgress = (currentEvent != null);
                    // pas de requêtes en cours on envoie le premier event
                    if (!isInProgress) {
                        this.enqueueEvent(newEvent);
                        currentEvent = newEvent;
                        throttledEvent = null;
                        handler.removeMessages(2);
                        // Fin de throttling dans 1 sec
                        handler.sendEmptyMessageDelayed(2, SECOND);
                    }
                    // Requêtes en cours on throttle cet event
                    else {
                        EstatLogger.debug(String.format(Locale.getDefault(), "StreamingTagger( %d ) throttle Event( %s ) EventType( %s ) SendingMode( %s )", this.getId(), templateEvent.name(), eventMode.name(), this.getSendingMode()));
                        throttledEvent = newEvent;
                    }
                }
            }

            // Polling requests change neither lastEvent nor the sequence.
            if (eventMode != EventMode.POLLING) {
                // The reset runs after enqueueing, so the next request is stamped 1 again.
                if (event.resetsSequence()) {
                    this.sequence = 1;
                    this.currentPosition = 0;
                    this.previousPosition = 0;
                }
                this.lastEvent = event;
            }
            // Checks the event as passed in, before conversion, and always starts a
            // ReplayPositionTask, replacing any running task.
            if (templateEvent == PlayerState.STOP && this.stagSettings.getUploadMode() == UploadMode.AUTOMATIC) {
                this.startTimer(StreamingType.REPLAY);
            }
        }
        return isProcessEvent;
    }


    /**
     * Stamps the current sequence and then increments it; three requests in a row get 1, 2 and 3.
     */
    void enqueueEvent(StreamingRequest request) {
        request.setRetryCount(this.sequence++);
        RequestQueue.submit(request);
    }


    /**
     * Null or STOP stops polling; any other state starts it once, unless paused. Outside COMPACT
     * the first poll follows after 10 s; TaggerMessageHandler then schedules polls at 20, 40 and
     * 60 s and every 60 s after that.
     */
    protected final void updatePolling(final PlayerState lastEvent) {
        if (lastEvent == null || lastEvent == PlayerState.STOP) {
            this.stopPolling();
        }
        /**
         * Démarrer le compteur
         */
        if (lastEvent != null && lastEvent != PlayerState.STOP && !this.paused && !this.pollingActive) {

            this.pollingActive = true;
            EstatLogger.debug("StartPolling");
            this.sendPollingTick();

            // Uses the field, not the offline-forced mode from sendEvent.
            if (this.getSendingMode() != SendingMode.COMPACT) {
                this.schedulePolling(10 * SECOND, 10 * SECOND);
            }
        }
    }


    /**
     * Builds the tagger even when serial or mediaName is invalid, leaving valid false; a null
     * stagSettings is replaced by a new CustomMetas.
     */
    public StreamingTagImpl(final String serial,
                            final String mediaName,
                            final int mediaVolume,
                            final String mediaUrl,
                            final int mediaLength,
                            final StreamingType streamingType,
                            final EstatStreamingTagger.PositionCallback positionCallback,
                            final EstatStreamingTagger.PlayerStateCallback playerStateCallback,
            final CustomMetas stagSettings) {
        super(serial);

        // Netchange Receiver
        final Context appContext = RequestQueue.getContext();
        if (appContext != null) {
            appContext.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        if (mediaName == null || mediaName.isEmpty()) {
            final String message = "ERROR : mediaName cannot be null or empty in StreamingTagImpl constructor";
            EstatLogger.error(message);
            EstatLogger.info(message);
            this.valid = false;
        }

        this.mediaName = mediaName;
        this.mediaVolume = mediaVolume;
        this.mediaUrl = mediaUrl;
        this.mediaLength = mediaLength;
        this.streamingType = streamingType;
        this.setPositionCallback(positionCallback);
        this.setPlayerStateCallback(playerStateCallback);
        this.stagSettings = stagSettings != null ? stagSettings : new CustomMetas();

        // Handler(Callback) binds to the constructing thread's Looper, which that thread must
        // have. It is created before startTimer because the task runs immediately and sendEvent
        // may use the handler.
        this.handler = new Handler(this.handlerCallback);

        if (this.stagSettings.getUploadMode() == UploadMode.AUTOMATIC) {
            this.startTimer(this.streamingType);
        }
    }


    /**
     * Envoyer un tick de polling
     */
    final void sendPollingTick() {
        // TaggerMessageHandler reposts message 0 on each delivery, so it repeats every second
        // until stopPolling removes it.
        final Message message = Message.obtain(this.handler, 0);
        this.handler.sendMessageDelayed(message, SECOND);
    }


    @Override
    public final SendingMode getSendingMode() {
        return sendingMode;
    }


    @Override
    public final void setSendingMode(SendingMode sendingMode) {
        this.sendingMode = sendingMode;
    }


    /**
     * Ends a throttle window without sending any held event.
     */
    final void clearThrottle() {
        this.throttledEvent = null;
        this.currentEvent = null;
        this.handler.removeMessages(2);
    }


    public final int getCurrentPosition() {
        // Types without a position always report 0.
        return this.streamingType.hasPosition() ? this.currentPosition : 0;
    }


    protected final boolean sendEventAtCurrentPosition(final PlayerState event, EventMode eventMode) {

        // Falls back to position 0 when no callback is set.
        return this.sendEvent(event, eventMode, this.positionCallback != null ? this.positionCallback.getPosition() : 0);
    }


    public final int getPreviousPosition() {
        return this.streamingType.hasPosition() ? this.previousPosition : 0;
    }


    /**
     * Métadonnées optionnelles
     */
    @Override
    public final String getCustomData() {
        return this.stagSettings.getCustomData();
    }


    @Override
    public final String getLevel1() {
        return this.stagSettings.getLevel1();
    }


    @Override
    public final String getLevel2() {
        return this.stagSettings.getLevel2();
    }


    @Override
    public final String getLevel3() {
        return this.stagSettings.getLevel3();
    }


    @Override
    public final String getLevel4() {
        return this.stagSettings.getLevel4();
    }


    @Override
    public final String getLevel5() {
        return this.stagSettings.getLevel5();
    }


    @Override
    public final String getMediaGenre() {
        return this.stagSettings.getMediaGenre();
    }


    @Override
    public final void setMediaGenre(final String pMediaGenre) {
        this.stagSettings.setMediaGenre(pMediaGenre);

    }


    /**
     * The total elapsed polling time rides in the message as a boxed Long; the handler reads it to
     * pick the next interval.
     */
    void schedulePolling(final long totalTime, final long timeBetweenTicks) {
        EstatLogger.debug(String.format(Locale.getDefault(), "SendPolling Total time %d in %d sec", totalTime / SECOND, timeBetweenTicks / SECOND));
        final Message message = Message.obtain(this.handler, 1, totalTime);
        this.handler.sendMessageDelayed(message, timeBetweenTicks);
    }


    /**
     * Propriétés de la vidéo
     */
    @Override
    public final int getMediaLength() {
        return this.mediaLength;
    }


    @Override
    public final String getMediaName() {
        return this.mediaName;
    }


    @Override
    public final String getMediaProvider() {
        return this.stagSettings.getMediaProvider();
    }


    @Override
    public final void setMediaProvider(final String pProviderName) {
        this.stagSettings.setMediaProvider(pProviderName);

    }


    @Override
    public final String getMediaUrl() {
        return this.mediaUrl;
    }


    @Override
    public final int getMediaVolume() {
        return this.mediaVolume;
    }


    @Override
    public final void setMediaLength(final int mediaLength) {
        this.mediaLength = mediaLength;
    }


    @Override
    public final void setMediaVolume(final int mediaVolume) {
        this.mediaVolume = mediaVolume;
    }


    /**
     * Callbacks
     */
    @Override
    public final EstatStreamingTagger.PlayerStateCallback getPlayerStateCallback() {
        return this.playerStateCallback;
    }


    @Override
    public final void setPlayerStateCallback(final EstatStreamingTagger.PlayerStateCallback playerStateCallback) {
        this.playerStateCallback = playerStateCallback;
    }


    @Override
    public final EstatStreamingTagger.PositionCallback getPositionCallback() {
        return this.positionCallback;
    }


    private void startTimer(final StreamingType streamingType) {
        TaggerTimerTask task = null;

        // Only REPLAY and LIVE get a task; other types return before the existing timer is
        // touched.
        if (StreamingType.REPLAY.equals(streamingType)) {
            task = new ReplayPositionTask(this);
        } else if (StreamingType.LIVE.equals(streamingType)) {
            task = new LivePlayStateTask(this);
        } else {
            return;
        }
        this.timerTask = task;

        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
        }
        this.timer = new Timer();
        // A fresh Timer runs the task immediately and then every second.
        this.timer.scheduleAtFixedRate(task, 0, SECOND);
    }


    @Override
    public final void setPositionCallback(final EstatStreamingTagger.PositionCallback positionCallback) {
        this.positionCallback = positionCallback;
    }


    /**
     * Events
     */
    @Override
    public final void notifyEvent(final PlayerState pEvent) {
        // In automatic mode callers may only send STOP; other events come from the timer tasks.
        if (pEvent != PlayerState.STOP && this.stagSettings.getUploadMode() == UploadMode.AUTOMATIC) {
            EstatLogger.info("Automatic mode: only STOP accepted");

        } else if (this.valid && this.sendEventAtCurrentPosition(pEvent, EventMode.EVENT)) {
            // Uses lastEvent, which may be the converted event, such as STOP instead of PAUSE in
            // LIVE.
            this.updatePolling(this.lastEvent);
        }
    }


    @Override
    public final void notifyEvent(final PlayerState pEvent, final int position) {
        if (pEvent != PlayerState.STOP && this.stagSettings.getUploadMode() == UploadMode.AUTOMATIC) {
            EstatLogger.info("Automatic mode: only STOP accepted");

        } else if (this.valid && this.sendEvent(pEvent, EventMode.EVENT, position)) {
            this.updatePolling(this.lastEvent);
        }
    }


    final void stopPolling() {
        // Removes the polling (1) and tick (0) messages but leaves an open throttle message (2).
        if (this.pollingActive) {
            EstatLogger.debug("StopPolling");
            this.handler.removeMessages(1);
            this.handler.removeMessages(0);
            this.pollingActive = false;
        }
    }


    /**
     * Lifecycle
     */
    @Override
    public final void onActivityPause() {
        this.paused = true;
        this.stopPolling();
        EstatLogger.info("Unregister Receiver");
        try {
            final Context appContext = RequestQueue.getContext();
            if (appContext != null) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which the catch below absorbs.
                appContext.unregisterReceiver(this.connectivityReceiver);
            }
        } catch (final IllegalArgumentException pE) {
            // receiver non enregistré
        }
    }


    @Override
    public final void onActivityResume() {
        this.paused = false;
        EstatLogger.info("Register Receiver");
        // Polling restarts from the last recorded event, so a stream that was playing resumes
        // polling on return.
        this.updatePolling(this.lastEvent);
        try {
            final Context appContext = RequestQueue.getContext();
            if (appContext != null) {
                appContext.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        } catch (final IllegalArgumentException pE) {
            // ignoré
        }
    }


    @Override
    public final StreamingType getStreamingType() {
        return this.streamingType;
    }


    @Override
    public final void stop() {
        // Goes through notifyEvent, so the valid check and automatic-mode rule apply.
        this.notifyEvent(PlayerState.STOP);
    }
}
