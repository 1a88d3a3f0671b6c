/*
 * On click, hides the FrameLayout given at construction with GONE; the owner argument is not kept.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;
import android.widget.FrameLayout;

/*packaged*/ final class HideLayoutClickListener implements View.OnClickListener {
    private FrameLayout layout;

    /*package*/ HideLayoutClickListener(DetailActivity owner, FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        layout.setVisibility(View.GONE);
    }
}
