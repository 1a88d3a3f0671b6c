/*
 * Returns the same random UUID string for the app on every call once it has been stored, and makes
 * and saves it on the first call.
 */
package fr.evdevio.mesure.library.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Anonymous user id: made once and kept in the library's preferences.
 */
public final class UserIdProvider {

    private static final String PREFS = "estat";
    private static final String KEY_USER_ID = "uid";

    private UserIdProvider() {
    }

    /**
     * Synchronized on the class, so two threads calling it for the first time cannot each make and
     * store a different id.
     */
    public static synchronized String getUserId(Context context) {
        if (context == null) {
            // A null context gives null, not an id.
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory preferences hold the id at
            // once, so the next call reads it.
            prefs.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }
}
