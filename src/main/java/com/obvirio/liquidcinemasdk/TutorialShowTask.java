/*
 * First step of the download tutorial, posted by showDownloadButton onto the overlay. If the
 * download button is still visible and a resource is available, it darkens the overlay, marks the
 * tutorial as seen, slides in the tutorial panel, title and underline, fades in the description
 * and schedules TutorialHighlightTask 800 ms later. Otherwise it only hides the overlay. Its
 * fields stay package-private for that highlight task.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liquidcinemavr.arte360daydream.R;

final class TutorialShowTask implements Runnable {
    final DetailActivity activity;
    final FrameLayout tutorialParent;

    TutorialShowTask(DetailActivity activity, FrameLayout tutorialParent) {
        this.activity = activity;
        this.tutorialParent = tutorialParent;
    }

    @Override
    public final void run() {
        // The null check on downloadController comes first, so a null controller hides the
        // overlay.
        if (!(activity.downloadController != null && activity.downloadController.resourceAvailable && activity.downloadController.isDownloadButtonVisible())) {
            tutorialParent.setVisibility(View.GONE);
            return;
        }
        tutorialParent.setBackgroundColor(ContextCompat.getColor(activity.activity, R.color.shade_color));
        // The seen flag is written only once the tutorial actually shows, so a visit where the
        // button is hidden keeps it pending for next time.
        FileUtils.setBooleanPref(activity, "is_see_download_demo_detail", false);
        LinearLayout tutorialLayout = (LinearLayout) activity.findViewById(R.id.ll_tutorial_parent);
        TextView tvTutorialTitle = (TextView) activity.findViewById(R.id.tv_tutorial_title);
        TextView tvTutorialDesc = (TextView) activity.findViewById(R.id.tv_tutorial_description);
        View tutorialLine = activity.findViewById(R.id.view_tutorial_underline);
        tvTutorialDesc.setText(R.string.tutorial_description_download);
        ViewAnimations.slideInFromLeft(tutorialLayout, 400, 100);
        ViewAnimations.slideInFromLeft(tvTutorialTitle, 500, 800);
        ViewAnimations.slideInFromLeft(tutorialLine, 500, 800);
        ViewAnimations.fadeIn(tvTutorialDesc, 700, 1200);
        // The Handler binds to the current thread's looper; this runs from a view post, so that is
        // the main thread.
        new Handler().postDelayed(new TutorialHighlightTask(this), 800);
    }
}
