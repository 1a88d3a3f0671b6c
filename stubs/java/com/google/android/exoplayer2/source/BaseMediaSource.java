// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// Common part of the media sources: the URI, the request headers from the data source factory,
// and the event listeners, which the player tells about load errors.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMediaSource implements MediaSource {

    private final Uri uri;
    private final DefaultDataSourceFactory dataSourceFactory;
    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<MediaSourceEventListener> eventListeners = new CopyOnWriteArrayList<>();

    protected BaseMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        handlers.add(handler);
        eventListeners.add(eventListener);
    }

    public final Uri getUri() {
        return uri;
    }

    /** The HTTP headers every request of this source carries. */
    public final Map<String, String> getRequestHeaders() {
        return Collections.singletonMap("User-Agent", dataSourceFactory.getUserAgent());
    }

    /** Tells each listener, on its handler, that loading the media failed. */
    public final void dispatchLoadError(IOException error) {
        final MediaPeriodId periodId = new MediaPeriodId();
        for (int i = 0; i < eventListeners.size(); i++) {
            final MediaSourceEventListener listener = eventListeners.get(i);
            // Window 0 and empty load data are sent here, while ExoPlayer fills them from the
            // failed load.
            handlers.get(i).post(() -> listener.onLoadError(0, periodId,
                    new MediaSourceEventListener.LoadEventInfo(),
                    new MediaSourceEventListener.MediaLoadData(), error, false));
        }
    }
}
