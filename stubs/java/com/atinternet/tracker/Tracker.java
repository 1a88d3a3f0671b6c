// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): builds each hit from the
// pending screen views and touches, the parameters and the custom variables, logs it and tells the
// listener; nothing is sent.
package com.atinternet.tracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracker {

    private static final String TAG = "ATInternet";

    final List<String> pending = new ArrayList<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final TrackerListener listener;
    private final Configuration configuration = new Configuration();
    private final Screens screens = new Screens(this);
    private final Gestures gestures = new Gestures(this);
    private final CustomVars customVars = new CustomVars();
    private final String userId = UUID.randomUUID().toString();

    Tracker(String name, TrackerListener listener) {
        this.listener = listener;
        configuration.put("identifier", name);
    }

    public Tracker setParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Screens Screens() {
        return screens;
    }

    public Gestures Gestures() {
        return gestures;
    }

    public CustomVars CustomVars() {
        return customVars;
    }

    public void getUserId(UserIdCallback callback) {
        callback.receiveUserId(userId);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public synchronized void dispatch() {
        for (String event : pending) {
            StringBuilder hit = new StringBuilder(event);
            for (Map.Entry<String, String> param : params.entrySet()) {
                hit.append('&').append(param.getKey()).append('=').append(param.getValue());
            }
            for (CustomVar customVar : customVars.list) {
                hit.append('&').append(customVar);
            }
            hit.append("&idclient=").append(userId);
            Log.d(TAG, hit.toString());
            if (listener != null) {
                listener.buildDidEnd(hit.toString());
            }
        }
        pending.clear();
    }
}
