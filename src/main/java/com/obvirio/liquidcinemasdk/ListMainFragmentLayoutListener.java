/*
 * Runs after the fragment's RecyclerView is laid out. It unregisters itself, tells the
 * RecyclerView its layout is ready, then refreshes the video list with
 * Constants.customizationEnabled as the flag.
 */
package com.obvirio.liquidcinemasdk;

import android.view.ViewTreeObserver;

final class ListMainFragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ListMainFragment fragment;
    ListMainFragmentLayoutListener(ListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first keeps later layout passes from triggering more refreshes.
        this.fragment.mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.fragment.mRecyclerView.onLayoutReady();
        if (Constants.customizationEnabled) {
            this.fragment.refreshVideoList(true);
        }
        else {
            this.fragment.refreshVideoList( false);
        }
    }
}
