package fr.evdevio.mesure.library.android;

/**
 * Kind of stream measured by a streaming tag.
 */
public enum StreamingType {
    LIVE,
    LIVE_TIME_SHIFTING,
    REPLAY;

    /**
     * Plain live streams have no playback position.
     */
    public final boolean hasPosition() {
        // LIVE_TIME_SHIFTING and REPLAY both carry a position.
        return this != LIVE;
    }
}
