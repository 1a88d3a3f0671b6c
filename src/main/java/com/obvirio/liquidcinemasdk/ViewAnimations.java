package com.obvirio.liquidcinemasdk;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Entrance animations of the screens' views; the views start INVISIBLE.
 */
public final class ViewAnimations
{
  private ViewAnimations()
  {
  }

  /**
   * After delay ms the view shows and its alpha goes from 0 to 1 in duration ms.
   */
  public static void fadeIn(final View view, long duration, long delay)
  {
    // Alpha is zeroed before the delay, so the view is already transparent when the start action
    // makes it visible.
    view.setAlpha(0f);
    view.animate().alpha(1f).setDuration(duration).setStartDelay(delay)
        .withStartAction(() -> view.setVisibility(View.VISIBLE))
        .start();
  }

  /**
   * fadeIn, then the view grows by a tenth and back three times.
   */
  public static void fadeInThenPulse(final View view, final long duration, long delay)
  {
    view.setAlpha(0f);
    view.animate().alpha(1f).setDuration(duration).setStartDelay(delay)
        .withStartAction(() -> view.setVisibility(View.VISIBLE))
        .withEndAction(() -> {
          ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
              PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f),
              PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f));
          pulse.setDuration(duration / 2);
          pulse.setRepeatMode(ValueAnimator.REVERSE);
          // Five repeats after the first run, each reversing, make three grow-and-back cycles.
          // With duration 400, each half takes 200 ms, 1200 ms in all.
          pulse.setRepeatCount(5);
          pulse.start();
        })
        .start();
  }

  /**
   * After delay ms the view shows and slides in from the left edge of the screen in duration ms.
   */
  public static void slideInFromLeft(final View view, long duration, long delay)
  {
    // Shifted left by the full screen width, so the view starts off screen.
    view.setTranslationX(-view.getResources().getDisplayMetrics().widthPixels);
    view.animate().translationX(0f).setDuration(duration).setStartDelay(delay)
        .withStartAction(() -> view.setVisibility(View.VISIBLE))
        .start();
  }
}
