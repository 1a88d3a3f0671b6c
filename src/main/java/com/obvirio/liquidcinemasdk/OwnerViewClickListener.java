/*
 * Passes each click on the bound view to the owner's downloadController, together with the clicked
 * view.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

/*packaged*/ final class OwnerViewClickListener implements View.OnClickListener {

    private DetailActivity owner;

    /*package*/ OwnerViewClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.downloadController.onDownloadButtonClick(v);
    }
}
