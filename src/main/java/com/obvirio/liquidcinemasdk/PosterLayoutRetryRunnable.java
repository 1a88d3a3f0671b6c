/*
 * Retries the poster layout: it takes the image view's measured width, sets a 16:9 height on its
 * layout params and loads the poster at that size.
 */
package com.obvirio.liquidcinemasdk;

import android.view.ViewGroup;

/*packaged*/ final class PosterLayoutRetryRunnable implements Runnable {
    private PosterLayoutRunnable parent;
    private String path;

    /*package*/ PosterLayoutRetryRunnable(PosterLayoutRunnable parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            if (parent.owner.imageView != null) {
                ViewGroup.LayoutParams params = (parent.owner.imageView.getLayoutParams());
                // The width here comes from the view's own measurement, so a width of 0 yields
                // height 0, and no further retry is posted.
                int width = parent.owner.imageView.getMeasuredWidth();
                params.height = (width * 9 / 16);
                AppUtils.loadImage(parent.owner, path, width, params.height, parent.owner.imageView);
            }
        } catch (Exception ex) {
            //ignore
        }
    }
}
