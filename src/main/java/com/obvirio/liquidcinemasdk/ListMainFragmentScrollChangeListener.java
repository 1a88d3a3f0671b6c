/*
 * On every scroll change of the view it is attached to, asks the fragment to dismiss its update
 * snackbar; the scroll offsets are ignored.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class ListMainFragmentScrollChangeListener implements View.OnScrollChangeListener {
    private final ListMainFragment fragment;
    ListMainFragmentScrollChangeListener(ListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.fragment.dismissUpdateSnackbar();
    }
}
