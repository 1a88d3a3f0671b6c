// Stand-in for the Google VR SDK's Controller (com.google.vr.sdk.controller, a handheld VR
// controller that no registry serves): the state fields and listener the app reads. No controller
// device exists here, so the state stays at rest (no button down, no touch, identity orientation).
package com.google.vr.sdk.controller;

import android.graphics.PointF;

public class Controller {

    /** Receives the controller's state changes. */
    public static abstract class EventListener {
        public void onConnectionStateChanged(int state) {
        }

        public void onRecentered() {
        }

        public void onUpdate() {
        }
    }

    public boolean appButtonState;
    public boolean clickButtonState;
    public boolean volumeUpButtonState;
    public boolean volumeDownButtonState;
    public boolean isTouching;
    public final PointF touch = new PointF();
    public final Orientation orientation = new Orientation();

    private EventListener eventListener;

    Controller() {
    }

    public void setEventListener(EventListener listener) {
        // The listener is stored but never called here, while the SDK calls it on state changes
        // and updates.
        eventListener = listener;
    }

    /** Copies the latest device state into the fields; with no device they keep their values. */
    public void update() {
    }
}
