/*
 * On click, runs the host's back-press handling first and then hides its rotate-screen layout by
 * setting it GONE.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

/** 按钮点击监听器.*/
final class HideOverlayClickListener implements View.OnClickListener {
    /** 宿主媒体控制器.*/
    private MediaControllerBase host;

    HideOverlayClickListener(final MediaControllerBase newHost) {
        host = newHost;
    }

    @Override
    public void onClick(final View view) {
        host.onBackPressed();
        host.rotateScreenLayout.setVisibility(View.GONE);
    }
}
