package fr.evdevio.mesure.library.android.core.auth;

/**
 * Access granted by the auth service ("access=" in its answer).
 */
public enum AccessMode {
    /** Every request may be sent */
    FULL,
    /** Requests may be sent until one has been sent successfully */
    ONCE,
    /** No request may be sent */
    NONE;

    /**
     * used tells whether a request has already been sent successfully. Only ONCE looks at it; NONE
     * always gives false.
     */
    public final boolean isValid(boolean used) {
        switch (this) {
            case FULL:
                return true;
            case ONCE:
                return !used;
            default:
                return false;
        }
    }
}
