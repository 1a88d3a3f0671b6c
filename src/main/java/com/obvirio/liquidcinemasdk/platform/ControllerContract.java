/*
 * Defines the two sides of the VR controller link. The View receives click, back, volume,
 * connection, swipe and recenter callbacks, while the Presenter registers, starts, stops and
 * reports connection and orientation.
 */
package com.obvirio.liquidcinemasdk.platform;

import android.content.Context;

public interface ControllerContract {
    interface View {

        void onControllerClick();

        void onControllerBack();

        void onControllerVolumeChanged();

        void onControllerConnected(boolean isConnected);

        void onControllerSwipeLeft();

        void onControllerSwipeRight();

        void onControllerRecentered();

    }

    interface Presenter {
        void register(Context context);

        void start();

        void stop();

        boolean isControllerConnected();

        float[] getOrientation();

    }
}
