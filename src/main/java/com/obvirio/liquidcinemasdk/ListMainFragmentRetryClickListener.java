/*
 * Retry listener: any tap calls the fragment's openUpdateOrRefresh, whichever view was tapped.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class ListMainFragmentRetryClickListener implements View.OnClickListener {
    private final ListMainFragment fragment;
    ListMainFragmentRetryClickListener(ListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        this.fragment.openUpdateOrRefresh();
    }
}
