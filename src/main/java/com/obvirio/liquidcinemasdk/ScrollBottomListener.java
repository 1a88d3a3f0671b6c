/*
 * Toggles the bottom description fade on the detail screen as a CustomScrollView reports whether
 * it has reached the bottom.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import com.obvirio.liquidcinemasdk.view.CustomScrollView;

/*packaged*/
final class ScrollBottomListener implements CustomScrollView.ScrollReachedBottomListener {

    private DetailActivity owner;

    /*package*/ ScrollBottomListener(DetailActivity owner) {
        this.owner = owner;
    }


    @Override
    public final void onScrollReachedBottom(boolean isBottom) {
        // If the activity has no fade view, nothing happens.
        if (owner.descriptionFadeView != null) {
            if (isBottom) {
                // INVISIBLE, not GONE, so the fade keeps its space and the layout does not shift
                // when the bottom is reached.
                owner.descriptionFadeView.setVisibility(View.INVISIBLE);
            } else {
                owner.descriptionFadeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
