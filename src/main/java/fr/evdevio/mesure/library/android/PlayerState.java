package fr.evdevio.mesure.library.android;

/**
 * Player state reported by a streaming tag; the value is the cmsPS parameter of the request.
 */
public enum PlayerState {
    /**
     * These numbers are the cmsPS values, and fromValue maps a number back to its state.
     */
    PLAY(5),
    PAUSE(7),
    STOP(12);

    private int value;

    PlayerState(int value) {
        this.value = value;
    }

    public static PlayerState fromValue(int value) {
        for (PlayerState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        // An unknown value gives null rather than an exception.
        return null;
    }

    public final int getValue() {
        return value;
    }

    /**
     * A STOP closes the session.
     */
    public final boolean isLogEnabled() {
        return this == STOP;
    }

    /**
     * PLAY may be followed by PAUSE or STOP, PAUSE by PLAY or STOP, STOP by PLAY.
     */
    public final boolean canBeFollowedBy(PlayerState next) {
        // Null and a repeat of the same state never pass, and STOP followed by PAUSE is refused.
        // PAUSE to PAUSE is false; STOP to PLAY is true.
        return next != null && next != this && !(this == STOP && next == PAUSE);
    }

    public final boolean skipsThrottle() {
        return this == STOP;
    }

    public final boolean resetsSequence() {
        return this == STOP;
    }
}
