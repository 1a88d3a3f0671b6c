/*
 * Value key that joins a tagger id and a serial, used to index the session and configuration maps
 * in SessionCache. Two keys are equal when their ids match and their serials are both null or
 * equal by String.equals.
 */
package fr.evdevio.mesure.library.android.core.auth;

/**
 * Key for cache mechanism
 */
final class CacheKey {

    private int taggerId;

    private String serial;

    private CacheKey(int taggerId, String serial) {
        this.taggerId = taggerId;
        this.serial = serial;
    }

    public static CacheKey of(int taggerId, String serial) {
        return new CacheKey(taggerId, serial);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) obj;
        if (this.taggerId != cacheKey.taggerId) {
            return false;
        }
        if (this.serial == null) {
            if (cacheKey.serial != null) {
                return false;
            }
        } else if (!this.serial.equals(cacheKey.serial)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: taggerId 1 with a null serial gives 31 * 32 + 0 = 992, and equal keys always
        // hash alike.
        return (31 * (this.taggerId + 31)) + (this.serial == null ? 0 : this.serial.hashCode());
    }
}
