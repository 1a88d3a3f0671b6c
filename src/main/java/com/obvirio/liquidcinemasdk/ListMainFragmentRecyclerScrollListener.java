/*
 * Dismisses the fragment's update snackbar whenever its RecyclerView scrolls, whatever the
 * direction or distance.
 */
package com.obvirio.liquidcinemasdk;

import android.support.v7.widget.RecyclerView;

final class ListMainFragmentRecyclerScrollListener extends RecyclerView.OnScrollListener {
    private ListMainFragment fragment;
    ListMainFragmentRecyclerScrollListener(ListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // updateSnackbar can be null, and then nothing is dismissed.
        if (this.fragment.updateSnackbar != null) {
            this.fragment.updateSnackbar.dismiss();
        }
    }
}
