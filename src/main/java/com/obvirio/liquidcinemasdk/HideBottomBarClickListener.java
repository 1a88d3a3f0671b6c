/*
 * On click, hides the owning DetailActivity's black screen view with GONE, so it also takes no
 * layout space.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

/*packaged*/ final class HideBottomBarClickListener implements View.OnClickListener {

    private DetailActivity owner;

    /*package*/ HideBottomBarClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.blackScreenView.setVisibility(View.GONE);
    }
}
