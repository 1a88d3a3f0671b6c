// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker), an analytics service that no
// registry serves: it keeps the trackers by name and hands their hits to the log, nothing is sent.
package com.atinternet.tracker;

import java.util.HashMap;
import java.util.Map;

public class ATInternet {

    private static ATInternet instance;

    private final Map<String, Tracker> trackers = new HashMap<>();

    private ATInternet() {
    }

    public static synchronized ATInternet getInstance() {
        if (instance == null) {
            instance = new ATInternet();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String name, TrackerListener listener) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(name, listener);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
