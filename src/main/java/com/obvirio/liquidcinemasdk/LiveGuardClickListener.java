/*
 * On click, starts playback through DetailActivity.requestPlay unless the project type is "live".
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

/*packaged*/ final class LiveGuardClickListener implements View.OnClickListener {

    private DetailActivity owner;

    /*package*/ LiveGuardClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Calling equals on the literal also handles a null type, and that case plays.
        if (!"live".equals(owner.project.type)) {
            DetailActivity.requestPlay(owner);
        }
    }
}
