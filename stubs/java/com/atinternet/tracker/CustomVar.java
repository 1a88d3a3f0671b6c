// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): one custom variable of a hit.
package com.atinternet.tracker;

public class CustomVar {

    public enum CustomVarType {
        App, Screen
    }

    private final int id;
    private final String value;
    private final CustomVarType type;

    CustomVar(int id, String value, CustomVarType type) {
        this.id = id;
        this.value = value;
        this.type = type;
    }

    @Override
    public String toString() {
        return (type == CustomVarType.Screen ? "x" : "f") + id + "=" + value;
    }
}
