package com.obvirio.liquidcinemasdk.data.source;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * String preferences for the data sources, on the same "PreferenceManager" file that
 * FileUtils reads and writes. The context is held weakly; once it is gone, reads give null and
 * writes are dropped.
 */
public class WeakContextPreferencesDataSource {

    private static final String PREFERENCES_NAME = "PreferenceManager";

    private static WeakContextPreferencesDataSource instance;

    private final WeakReference<Context> contextRef;

    public WeakContextPreferencesDataSource(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Nullable
    public static WeakContextPreferencesDataSource getInstance() {
        return instance;
    }

    public static void setInstance(WeakContextPreferencesDataSource dataSource) {
        instance = dataSource;
    }

    @Nullable
    public String getString(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return null;
        }
        return preferences.getString(key, null);
    }

    public void setString(String key, @Nullable String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        preferences.edit().putString(key, value).apply();
    }

    @Nullable
    private SharedPreferences getPreferences() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
