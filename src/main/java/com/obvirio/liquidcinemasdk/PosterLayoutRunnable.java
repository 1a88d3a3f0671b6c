/*
 * Sizes the detail screen's poster image to a 16:9 box from the preferred screen width and loads
 * the poster into it. If no width is known yet, it hands off to PosterLayoutRetryRunnable.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;
import android.view.ViewGroup;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

/*packaged*/ final class PosterLayoutRunnable implements Runnable {

    /**
     * Package-visible so PosterLayoutRetryRunnable can reach the activity and its views.
     */
    final DetailActivity owner;
    private LcProjectInfo info;

    /*package*/ PosterLayoutRunnable(DetailActivity owner, LcProjectInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void run() {
        if (owner.imageView != null && owner.parentLayout != null) {
            ViewGroup.LayoutParams params = owner.imageView.getLayoutParams();
            int width = VideoQualityUtils.getPreferredScreenSize(owner);
            String posterPath = info.posterUrls;
            // A width of 0 or less is not usable yet, so a retry is posted on a Handler tied to
            // the current thread's looper and runs 400 ms later.
            if (width <= 0) {
                //try again later
                (new Handler()).postDelayed(new PosterLayoutRetryRunnable(this, posterPath), 400);
                return;
            }
            // Integer math: a width of 1080 gives 9720 / 16 = 607.
            params.height = (width * 9 / 16);
            owner.imageView.setMinimumHeight(params.height);
            owner.imageView.setMinimumWidth(width);
            AppUtils.loadImage(owner, posterPath, width, params.height, owner.imageView);
        }
    }
}
