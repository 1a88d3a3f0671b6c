/*
 * Sizes a view to the owner's downloadLayout. The width and height are read when run executes, and
 * they are 0 until that layout has been measured.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;
import android.widget.FrameLayout;

/*packaged*/ final class LayoutParamsRunnable implements Runnable {

    private DetailActivity owner;
    private View view;

    /*package*/ LayoutParamsRunnable(DetailActivity owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(owner.downloadLayout.getMeasuredWidth(), owner.downloadLayout.getMeasuredHeight());
        view.setLayoutParams(params);
    }
}
