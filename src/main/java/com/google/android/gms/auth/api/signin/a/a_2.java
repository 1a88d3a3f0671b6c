/*
 * Keeps one process-wide reader of the signin shared preferences and uses it to rebuild the stored
 * default GoogleSignInAccount. a(Context) creates the instance lazily under a static lock, from
 * the application context. a() reads the default account id, then loads the JSON saved under that
 * id. A missing id, missing JSON or JSON that will not parse each comes back as null.
 */
package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * Reads stored GoogleSignInAccount data from shared preferences.
 */
public final class a_2 {
    private static final Lock a = new ReentrantLock();
    private static a_2 b;
    private final SharedPreferences d;
    private final Lock c = new ReentrantLock();

    private a_2(Context context) {
        this.d = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static a_2 a(Context context) {
        Preconditions.checkNotNull(context);
        // The static lock makes concurrent first calls share a single instance.
        a.lock();
        try {
            if (b == null) {
                b = new a_2(context.getApplicationContext());
            }
            a_2 instance = b;
            return instance;
        } finally {
            a.unlock();
        }
    }

    private final String b(String key) {
        this.c.lock();
        try {
            return this.d.getString(key, null);
        } finally {
            this.c.unlock();
        }
    }

    private final GoogleSignInAccount a(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // The key is "googleSignInAccount:" followed by the id, so id "42" reads the key
        // "googleSignInAccount:42".
        String json = b(new StringBuilder((String.valueOf("googleSignInAccount").length() + String.valueOf(":").length()) + String.valueOf(id).length()).append("googleSignInAccount").append(":").append(id).toString());
        if (json != null) {
            try {
                return GoogleSignInAccount.zaa(json);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    public final GoogleSignInAccount a() {
        return a(b("defaultGoogleSignInAccount"));
    }
}
