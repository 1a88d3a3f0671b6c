/*
 * Mutable holder for one key string and one value string; the constructor marks both as non-null.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.support.annotation.NonNull;

public final class StringPair {
    public String key;
    public String value;

    public StringPair(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;
    }


}
