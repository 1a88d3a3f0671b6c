/*
 * Second step of the download tutorial, run 800 ms after TutorialShowTask. It places an arrow
 * image and a highlight image over the activity's download button inside the tutorial overlay,
 * then fades the arrow in and fades in and pulses the highlight. The position comes from window
 * coordinates, with only the vertical one made relative to parentLayout.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.liquidcinemavr.arte360daydream.R;

final class TutorialHighlightTask implements Runnable {
    private TutorialShowTask tutorialStep;

    TutorialHighlightTask(TutorialShowTask tutorialStep) {
        this.tutorialStep = tutorialStep;
    }

    @Override
    public final void run() {
        // Nothing is drawn if the download view is missing.
        if (tutorialStep.activity.downloadAvailableView != null) {
            ImageView arrowView = new ImageView(tutorialStep.activity);
            arrowView.setImageResource(R.drawable.ib_download_tutorial);
            // Both images start INVISIBLE so they stay hidden until the animations reveal them.
            arrowView.setVisibility(View.INVISIBLE);
            ImageView highlightView = new ImageView(tutorialStep.activity);
            highlightView.setImageResource(R.drawable.ib_download_tutorial_highlight);
            highlightView.setVisibility(View.INVISIBLE);
            int[] downloadLocation = new int[2];
            tutorialStep.activity.downloadAvailableView.getLocationInWindow(downloadLocation);
            int[] parentLocation = new int[2];
            tutorialStep.activity.parentLayout.getLocationInWindow(parentLocation);
            int horizontalPadding = tutorialStep.activity.downloadAvailableView.getPaddingLeft() + tutorialStep.activity.downloadAvailableView.getPaddingRight();
            int verticalPadding = tutorialStep.activity.downloadAvailableView.getPaddingTop() + tutorialStep.activity.downloadAvailableView.getPaddingBottom();
            int viewWidth = tutorialStep.activity.downloadAvailableView.getMeasuredWidth();
            int viewHeight = tutorialStep.activity.downloadAvailableView.getMeasuredHeight();
            // The highlight covers only the button's content area, its measured size minus padding
            // on each axis.
            int highlightWidth = viewWidth - horizontalPadding;
            int highlightHeight = viewHeight - verticalPadding;
            // X is used as a window coordinate unchanged, while Y subtracts parentLayout's top.
            int spotlightX = downloadLocation[0];
            int spotlightY = downloadLocation[1] - parentLocation[1];
            // (w << 1) / 2 equals w, so the image starts one content width left of the button,
            // shifted by the left padding. Example: button x 300, padding 10 each side, width 100
            // gives content width 80 and finalX 230; the 240-wide image spans 230 to 470, and its
            // middle third, 310 to 390, matches the content exactly.
            int finalX = (spotlightX - ((highlightWidth << 1) / 2)) + tutorialStep.activity.downloadAvailableView.getPaddingLeft();
            int finalY = (spotlightY - ((highlightHeight << 1) / 2)) + tutorialStep.activity.downloadAvailableView.getPaddingTop();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(highlightWidth * 3, highlightHeight * 3);
            layoutParams.setMargins(finalX, finalY, 0, 0);
            // Both views share one LayoutParams, so the arrow and the highlight overlap exactly.
            tutorialStep.tutorialParent.addView(arrowView, layoutParams);
            tutorialStep.tutorialParent.addView(highlightView, layoutParams);
            ViewAnimations.fadeIn(arrowView, 500, 0);
            ViewAnimations.fadeInThenPulse(highlightView, 1000, 400);
        }
    }
}
