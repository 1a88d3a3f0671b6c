package com.obvirio.liquidcinemasdk.data.source;

import android.content.Context;
import android.support.annotation.Nullable;

import com.obvirio.liquidcinemasdk.FileUtils;

import java.lang.ref.WeakReference;

/**
 * String preferences for the data sources, read and written through FileUtils' helpers on its
 * "PreferenceManager" file. The context is held weakly; once it is gone, reads give null and
 * writes are dropped.
 */
public class WeakContextPreferencesDataSource {

    /**
     * Stays null until setInstance is called, so getInstance callers must handle null.
     */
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
        // The context is fetched on every call and is null once it has been collected.
        return FileUtils.getStringPref(contextRef.get(), key);
    }

    /**
     * A null value removes the key (FileUtils.setStringPref).
     */
    public void setString(String key, @Nullable String value) {
        // Same as getString: once the context is gone, a null context is passed on.
        FileUtils.setStringPref(contextRef.get(), key, value);
    }
}
