/*
 * Toggles the top description fade on the detail screen as a CustomScrollView reports whether it
 * is at the top.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import com.obvirio.liquidcinemasdk.view.CustomScrollView;

/*packaged*/
final class ScrollTopListener implements CustomScrollView.ScrollReachedTopListener {

    private DetailActivity owner;

    /*package*/ ScrollTopListener(DetailActivity owner) {
        this.owner = owner;
    }


    @Override
    public final void onScrollReachedTop(boolean isTop) {
        // If the activity has no top fade view, nothing happens.
        if (owner.descriptionFadeTopView != null) {
            if (isTop) {
                // INVISIBLE keeps the fade's space, so reaching the top does not move the
                // surrounding layout.
                owner.descriptionFadeTopView.setVisibility(View.INVISIBLE);
            } else {
                owner.descriptionFadeTopView.setVisibility(View.VISIBLE);
            }
        }
    }
}
