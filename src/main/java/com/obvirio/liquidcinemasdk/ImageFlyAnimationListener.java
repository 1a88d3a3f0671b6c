/*
 * Listener for the set that ImageFlyAnimator starts on the from image. When that set begins, it
 * makes both the from and to images visible, so images hidden beforehand appear together as the
 * animation starts. End and repeat do nothing.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;
import android.view.animation.Animation;

final class ImageFlyAnimationListener implements Animation.AnimationListener {
    private ImageFlyAnimator animator;

    ImageFlyAnimationListener(ImageFlyAnimator animator) {
        super();
        this.animator = animator;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        animator.fromImage.setVisibility(View.VISIBLE);
        animator.toImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
