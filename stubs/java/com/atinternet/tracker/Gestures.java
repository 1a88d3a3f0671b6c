// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): the touch events of a tracker.
package com.atinternet.tracker;

public class Gestures {

    private final Tracker tracker;

    Gestures(Tracker tracker) {
        this.tracker = tracker;
    }

    public Gesture add(String name) {
        return new Gesture(tracker, name);
    }
}
