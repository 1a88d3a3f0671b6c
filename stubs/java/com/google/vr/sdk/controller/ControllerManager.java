// Stand-in for the Google VR SDK's ControllerManager (com.google.vr.sdk.controller, a handheld VR
// controller service that no registry serves): owns the Controller and reports the service
// status; with no controller service on the device, start() reports it unavailable and the
// controller stays disconnected.
package com.google.vr.sdk.controller;

import android.content.Context;

public class ControllerManager {

    /** Receives the controller service's status. */
    public interface EventListener {
        void onApiStatusChanged(int status);

        void onRecentered();
    }

    public static final class ApiStatus {
        public static final int UNAVAILABLE = 3;

        private ApiStatus() {
        }

        public static String toString(int status) {
            switch (status) {
                case UNAVAILABLE:
                    return "UNAVAILABLE";
                default:
                    return "[status " + status + "]";
            }
        }
    }

    public static final class ConnectionStates {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 3;

        private ConnectionStates() {
        }
    }

    private final EventListener listener;
    private final Controller controller = new Controller();

    public ControllerManager(Context context, EventListener listener) {
        this.listener = listener;
    }

    public Controller getController() {
        return controller;
    }

    /**
     * Always reports UNAVAILABLE, unlike the SDK, which connects to its controller service.
     */
    public void start() {
        listener.onApiStatusChanged(ApiStatus.UNAVAILABLE);
    }

    public void stop() {
    }
}
