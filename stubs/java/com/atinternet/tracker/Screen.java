// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): a screen view waiting for
// the next dispatch.
package com.atinternet.tracker;

public class Screen {

    private final String name;
    private int level2;

    Screen(String name) {
        this.name = name;
    }

    public Screen setLevel2(int level2) {
        this.level2 = level2;
        return this;
    }

    @Override
    public String toString() {
        return "screen=" + name + "&s2=" + level2;
    }
}
