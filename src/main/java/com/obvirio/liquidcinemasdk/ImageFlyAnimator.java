/*
 * Runnable that makes two images appear to fly out from a third, "via" image to their own places.
 * It reads the laid-out left and top of all three views, so it must run after layout. Each image
 * gets a 600 ms set that translates from the via image's offset back to zero while fading from
 * transparent to opaque.
 */
package com.obvirio.liquidcinemasdk;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

final class ImageFlyAnimator implements Runnable {
    private ImageView viaImage;
    final ImageView fromImage;
    final ImageView toImage;

    ImageFlyAnimator(ShareActivity activity, ImageView fromImage, ImageView viaImage, ImageView toImage) {
        super();
        this.fromImage = fromImage;
        this.viaImage = viaImage;
        this.toImage = toImage;
    }

    @Override
    public final void run() {
        int oldLeftFrom = fromImage.getLeft();
        int oldLeftVia = viaImage.getLeft();
        int oldLeftTo = toImage.getLeft();
        int oldTopFrom = fromImage.getTop();
        int oldTopVia = viaImage.getTop();
        int oldTopTo = toImage.getTop();
        TranslateAnimation anim;
        AlphaAnimation al;
        AnimationSet set;
        // The start offset is via minus from, so the image begins drawn over the via image and
        // ends at its own spot; via left 100 and from left 300 gives a start x of -200.
        anim = new TranslateAnimation(Animation.ABSOLUTE, (float) oldLeftVia - oldLeftFrom,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, oldTopVia - oldTopFrom,
                Animation.ABSOLUTE, 0);
        al = new AlphaAnimation(0.0f, 1.0f);
        // AnimationSet(false) lets each child keep its own interpolator instead of sharing one.
        set = new AnimationSet(false);
        set.addAnimation(anim);
        set.addAnimation(al);
        set.setDuration(600);
        // Only this set has the listener, and its start makes both images visible; both sets begin
        // now with the same duration.
        set.setAnimationListener(new ImageFlyAnimationListener(this));
        fromImage.startAnimation(set);
        anim = new TranslateAnimation(Animation.ABSOLUTE, (float) oldLeftVia - oldLeftTo,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, oldTopVia - oldTopTo,
                Animation.ABSOLUTE, 0);
        set = new AnimationSet(false);
        al = new AlphaAnimation(0.0f, 1.0f);
        set.addAnimation(anim);
        set.addAnimation(al);
        set.setDuration(600);
        toImage.startAnimation(set);
    }
}
