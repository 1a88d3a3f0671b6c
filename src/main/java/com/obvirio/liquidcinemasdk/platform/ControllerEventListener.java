package com.obvirio.liquidcinemasdk.platform;

import android.util.Log;

import com.google.vr.sdk.controller.Controller;
import com.google.vr.sdk.controller.ControllerManager;

/**
 * One object serves both listener interfaces; register attaches it to the manager and to the
 * controller.
 */
final class ControllerEventListener
        extends Controller.EventListener implements ControllerManager.EventListener {

    /**
     * -1 means no touch start is recorded.
     */
    private double lastTouchX = -1;
    private boolean swipeInProgress = false;
    private ControllerPresenter presenter;

    ControllerEventListener(ControllerPresenter controllerPresenter) {
        presenter = controllerPresenter;
    }


    /**
     * Called whenever the API status changes and the {@link ControllerManager} is
     * now in a different state.
     *
     * @param status The new status of the controller service API.
     */
    @Override
    public final void onApiStatusChanged(int status) {
        // The result is discarded, so status changes have no effect.
        ControllerManager.ApiStatus.toString(status);
    }

    /**
     * Called when a {@link Controller} instance changes its connection state.
     *
     * @param state The new {@link ControllerManager.ConnectionStates} state.
     */
    @Override
    public final void onConnectionStateChanged(int state) {
        // State is stored before the view is notified, so a view callback that calls
        // isControllerConnected sees the new state.
        presenter.connectionState = state;
        if (state == ControllerManager.ConnectionStates.CONNECTED) {
            Log.v("controllerSta", "connected");
            if (presenter.refView.get() != null) {
                presenter.refView.get().onControllerConnected(true);
            }
        } else {
            Log.v("controllerSta", "disconnected");
            if (presenter.refView.get() != null) {
                presenter.refView.get().onControllerConnected(false);
            }
        }
    }

    /**
     * Called when the Controller has recentered. Handlers of this callback might want to change
     * their state based on this, e.g. recentering the screen.
     */
    @Override
    public final void onRecentered() {
        if (presenter.refView.get() != null) {
            presenter.refView.get().onControllerRecentered();
        }

    }

    @Override
    public final void onUpdate() {
        boolean isAppButtonDown = this.presenter.controller.appButtonState;
        boolean isClickButtonDown = this.presenter.controller.clickButtonState;
        boolean touchDown = this.presenter.controller.isTouching;

        // The swipe flag clears only when the finger lifts, which limits each touch to one swipe.
        if (!touchDown && swipeInProgress) {
            swipeInProgress = false;
        }
        double touchX = this.presenter.controller.touch.x;

        // If the view is gone, button tracking below is skipped, so presses made during that time
        // are never recorded.
        ControllerContract.View view = presenter.refView.get();
        if (view == null) {
            return;
        }


        // a horizontal move of more than 0.3 since the touch started counts as a swipe
        if (this.lastTouchX != -1) {
            // Example: the touch started at x 0.2 and is now at 0.6, so dX is -0.4 and a left
            // swipe fires.
            double dX = this.lastTouchX - touchX;
            if (dX < -0.3) {
                view.onControllerSwipeLeft();
                swipeInProgress = true;
            } else if (dX > 0.3) {
                view.onControllerSwipeRight();
                swipeInProgress = true;
            }
        }


        // The anchor is the first x of a touch. It resets to -1 after a swipe and on release.
        if (touchDown && !swipeInProgress) {
            if (this.lastTouchX == -1) {
                this.lastTouchX = touchX;
            }
        } else {
            this.lastTouchX = -1;
        }

        // Click and back fire on release, not on press.
        if (isAppButtonDown) {
            this.presenter.appButtonDown = true;
        }
        if (this.presenter.appButtonDown && !isAppButtonDown) {
            this.presenter.appButtonDown = false;
            view.onControllerBack();
        }

        if (isClickButtonDown) {
            this.presenter.clickButtonDown = true;
        }
        if (this.presenter.clickButtonDown && !isClickButtonDown) {
            this.presenter.clickButtonDown = false;
            view.onControllerClick();
        }

        // This fires on every update while a volume button is held, not once per press.
        if (this.presenter.controller.volumeUpButtonState || this.presenter.controller.volumeDownButtonState) {
            view.onControllerVolumeChanged();
        }

    }
}
