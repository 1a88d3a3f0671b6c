package com.obvirio.liquidcinemasdk;

import android.app.Activity;

import com.google.vr.sdk.base.GvrView;

/**
 * Activity that hosts a GvrView: it keeps the view's GL thread in step with the activity and
 * forwards the view's cardboard trigger to onCardboardTrigger.
 */
public class BasePlatform extends Activity {

    private GvrView gvrView;

    public void setGvrView(GvrView gvrView) {
        this.gvrView = gvrView;
        gvrView.setOnCardboardTriggerListener(new CardboardTriggerRunnable(this));
    }

    /**
     * Called when the viewer's trigger is pressed; does nothing unless a subclass handles it.
     */
    public void onCardboardTrigger() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until setGvrView is called.
        if (gvrView != null) {
            gvrView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The reverse of onResume: the view pauses first and resumes last, so it only runs while
        // the activity is resumed.
        if (gvrView != null) {
            gvrView.onPause();
        }
        super.onPause();
    }
}
