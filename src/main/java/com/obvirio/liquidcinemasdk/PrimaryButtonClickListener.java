/*
 * Forwards every click on its view to the host controller's onCcToggled and keeps no state besides
 * the host.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

/** 按钮点击监听器.*/
final class PrimaryButtonClickListener implements View.OnClickListener {
    /** 宿主媒体控制器.*/
    private MediaControllerBase host;

    PrimaryButtonClickListener(final MediaControllerBase newHost) {
        host = newHost;
    }

    @Override
    public void onClick(final View arg0) {
        host.onCcToggled();
    }
}
