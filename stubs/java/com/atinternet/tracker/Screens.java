// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): the screen views of a tracker.
package com.atinternet.tracker;

public class Screens {

    private final Tracker tracker;

    Screens(Tracker tracker) {
        this.tracker = tracker;
    }

    public Screen add(String name) {
        Screen screen = new Screen(name);
        tracker.pending.add(screen.toString());
        return screen;
    }
}
