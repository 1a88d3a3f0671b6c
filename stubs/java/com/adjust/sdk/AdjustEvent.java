// Stand-in for the Adjust SDK (com.adjust.sdk): one event, named by its token.
package com.adjust.sdk;

public class AdjustEvent {

    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
