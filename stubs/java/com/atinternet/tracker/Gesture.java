// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): a touch event.
package com.atinternet.tracker;

public class Gesture {

    private final Tracker tracker;
    private final String name;
    private int level2;

    Gesture(Tracker tracker, String name) {
        this.tracker = tracker;
        this.name = name;
    }

    public Gesture setLevel2(int level2) {
        this.level2 = level2;
        return this;
    }

    /**
     * Hands the touch to the tracker at once.
     */
    public void sendTouch() {
        tracker.pending.add("click=" + name + "&s2=" + level2);
        tracker.dispatch();
    }
}
