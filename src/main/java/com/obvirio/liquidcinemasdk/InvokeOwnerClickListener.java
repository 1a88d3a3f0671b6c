/*
 * On click, asks DetailActivity to start playing through its static requestPlay, passing the
 * owner.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

/*packaged*/ final class InvokeOwnerClickListener implements View.OnClickListener {

    private DetailActivity owner;

    /*package*/ InvokeOwnerClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DetailActivity.requestPlay(owner);
    }
}
