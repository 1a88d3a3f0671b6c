// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): the custom variables added
// to the tracker's next hits.
package com.atinternet.tracker;

import java.util.ArrayList;
import java.util.List;

public class CustomVars {

    final List<CustomVar> list = new ArrayList<>();

    CustomVars() {
    }

    public CustomVar add(int id, String value, CustomVar.CustomVarType type) {
        CustomVar customVar = new CustomVar(id, value, type);
        list.add(customVar);
        return customVar;
    }
}
