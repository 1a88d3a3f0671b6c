/*
 * Plays the main-screen tutorial intro. It animates the header, title, description and button in,
 * then adds two tutorial icon overlays, plain and highlighted, inside the overlay container and
 * starts their logo animation 800 ms later. It creates a Handler and touches views, so it must run
 * on a Looper thread such as the UI thread.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liquidcinemavr.arte360daydream.R;

final class MainTutorialRunnable implements Runnable {
    private final MainActivity activity;
    private final LinearLayout headerLayout;
    private final TextView titleText;
    private final View descriptionView;
    private final TextView buttonText;
    private final ViewGroup overlayContainer;
    MainTutorialRunnable(MainActivity activity, LinearLayout headerLayout, TextView titleText, View descriptionView, TextView buttonText, ViewGroup overlayContainer) {
        this.activity = activity;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.descriptionView = descriptionView;
        this.buttonText = buttonText;
        this.overlayContainer = overlayContainer;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        LinearLayout headerLayout = this.headerLayout;
        TextView titleText = this.titleText;
        View descriptionView = this.descriptionView;
        TextView buttonText = this.buttonText;
        ViewGroup overlayContainer = this.overlayContainer;

        // The two millisecond values given to each ViewAnimations call are passed through
        // unchanged; the header, the title with the description, and the button get different
        // pairs, so they do not all animate at once.
        ViewAnimations.slideInFromLeft(headerLayout, 400L, 100L);
        ViewAnimations.slideInFromLeft(titleText, 500L, 800L);
        ViewAnimations.slideInFromLeft(descriptionView, 500L, 800L);
        ViewAnimations.fadeIn(buttonText, 700L, 1200L);

        final ImageView overlayOff = new ImageView(activity);
        overlayOff.setImageResource(R.drawable.ic_menu_tutorial);
        // Both overlays start invisible and are added with the same layout params, so they occupy
        // the same spot, stacked.
        overlayOff.setVisibility(View.INVISIBLE);

        final ImageView overlayOn = new ImageView(activity);
        overlayOn.setImageResource(R.drawable.ic_menu_tutorial_highlight);
        overlayOn.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and top margins come from the tutorial offset dimensions; right and bottom stay 0.
        layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.tutorial_main_h_offset), activity.getResources().getDimensionPixelSize(R.dimen.tutorial_main_v_offset), 0, 0);

        overlayContainer.addView(overlayOff, layoutParams);
        // overlayOn is added second, so it draws above overlayOff.
        overlayContainer.addView(overlayOn, layoutParams);

        // new Handler() binds to the calling thread's Looper; animateLogos receives both overlays
        // 800 ms after they are added.
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                MainActivity.animateLogos(overlayOff, overlayOn);
            }
        }, 800L);
    }
}
