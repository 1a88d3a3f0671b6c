/*
 * Forwards every click on its view to the host controller's onRotateClicked and keeps no state
 * besides the host.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

/** 旋转按钮点击监听器.*/
final class ActionClickListener implements View.OnClickListener {
    /** 宿主媒体控制器.*/
    private MediaControllerBase host;

    ActionClickListener(final MediaControllerBase newHost) {
        host = newHost;
    }

    @Override
    public void onClick(final View arg0) {
        host.onRotateClicked();
    }
}
