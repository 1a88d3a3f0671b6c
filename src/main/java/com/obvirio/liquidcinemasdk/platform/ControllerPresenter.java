/*
 * Owns a Google VR ControllerManager and its Controller, and hands both to a
 * ControllerEventListener that turns controller events into ControllerContract.View callbacks.
 * register must run first; otherwise start and stop fail silently inside their catch blocks. On
 * API levels below N nothing is created, and every method does nothing or returns false or null.
 * connectionState and the two button flags are written by the listener, so state is shared between
 * the presenter and the listener.
 */
package com.obvirio.liquidcinemasdk.platform;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.google.vr.sdk.controller.Controller;
import com.google.vr.sdk.controller.ControllerManager;

import java.lang.ref.WeakReference;

/**
 * <p>
 * Holds the ControllerManager and its Controller, starts and stops it, and forwards
 * controller events to the view.
 */
public final class ControllerPresenter implements ControllerContract.Presenter {
    /**
     * Updated by the listener on each connection change; only CONNECTED counts as connected here.
     */
    public int connectionState = ControllerManager.ConnectionStates.DISCONNECTED;
    public Controller controller;

    /**
     * Weak, so the presenter does not keep the view from being garbage collected; the listener
     * skips callbacks once get returns null.
     */
    final WeakReference<ControllerContract.View> refView;
    private ControllerManager controllerManager;
    //pressed state of the app and click buttons
    boolean appButtonDown = false;
    boolean clickButtonDown = false;

    public ControllerPresenter(@NonNull ControllerContract.View view) {
        refView = new WeakReference<>(view);
    }

    @Override
    public final void register(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ControllerEventListener listener = new ControllerEventListener(this);
            // The ControllerManager.EventListener interface reports updates
            // about the state of the controller manager and its connections to controller devices.
            controllerManager = new ControllerManager(context, listener);
            // The same listener object receives both manager and controller events.
            controller = controllerManager.getController();
            // The Controller.EventListener receives trackpad and button updates.
            controller.setEventListener(listener);
        }
    }

    @Override
    public final void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                controllerManager.start();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                controllerManager.stop();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final boolean isControllerConnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return ControllerManager.ConnectionStates.CONNECTED == connectionState;
        }
        return false;
    }

    @Override
    public final float[] getOrientation() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (controller == null) return null;
                // Forces a fresh state read before sampling, instead of waiting for the next
                // onUpdate.
                controller.update();
                // Filled as an x, y, z, w quaternion, and returned only while connected; otherwise
                // null.
                float[] ori = new float[4];
                if (ControllerManager.ConnectionStates.CONNECTED == connectionState) {
                    ori[0] = controller.orientation.x;
                    ori[1] = controller.orientation.y;
                    ori[2] = controller.orientation.z;
                    ori[3] = controller.orientation.w;
                    return ori;
                }
            }
        } catch (Exception ex) {

        }
        return null;

    }

}
