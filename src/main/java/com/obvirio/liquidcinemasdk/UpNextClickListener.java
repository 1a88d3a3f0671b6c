/*
 * Click listener for the up-next layout that forwards each click to the controller's
 * onUpNextClicked.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class UpNextClickListener implements View.OnClickListener {

    private MediaControllerBase controller;

    UpNextClickListener(MediaControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.onUpNextClicked();
    }
}
