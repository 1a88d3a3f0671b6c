/*
 * Forwards the Vimeo networking library's log calls to Android Log at matching levels. All calls
 * use one tag, so these messages can be filtered together.
 */
package com.obvirio.liquidcinemasdk.network;

import android.util.Log;

import com.vimeo.networking.logging.LogProvider;

public final class NetLogProvider implements LogProvider {

    @Override
    public void e(String message) {
        Log.e("~NET TEST APP~", message);
    }

    @Override
    public void e(String message, Exception e) {
        // Passing the exception makes Android Log print its stack trace with the message.
        Log.e("~NET TEST APP~", message, e);
    }

    @Override
    public void d(String message) {
        Log.d("~NET TEST APP~", message);
    }

    @Override
    public void v(String message) {
        Log.v("~NET TEST APP~", message);
    }
}
