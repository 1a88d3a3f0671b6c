// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): the settings of one tracker.
package com.atinternet.tracker;

import java.util.HashMap;

public class Configuration extends HashMap<String, Object> {
}
