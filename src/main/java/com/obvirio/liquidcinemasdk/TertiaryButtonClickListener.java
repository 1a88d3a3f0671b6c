/*
 * Forwards every click on its view to the host controller's onPlayPauseClicked and keeps no state
 * besides the host.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

/** 按钮点击监听器.*/
final class TertiaryButtonClickListener implements View.OnClickListener {
    /** 宿主媒体控制器.*/
    private MediaControllerBase host;

    TertiaryButtonClickListener(final MediaControllerBase newHost) {
        host = newHost;
    }

    @Override
    public void onClick(final View arg0) {
        host.onPlayPauseClicked();
    }
}
