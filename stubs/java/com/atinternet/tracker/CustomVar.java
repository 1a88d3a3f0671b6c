// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): one custom variable of a hit.
package com.atinternet.tracker;

public class CustomVar {

    public enum CustomVarType {
        Screen
    }

    private final int id;
    private final String value;

    CustomVar(int id, String value, CustomVarType type) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return "x" + id + "=" + value;
    }
}
