/*
 * When run, starts the stored Intent from the stored DetailActivity, so an activity launch can be
 * handed off as a Runnable.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;

final class StartActivityRunnable implements Runnable {
    private DetailActivity owner;
    private Intent intent;

    /*package*/ StartActivityRunnable(DetailActivity owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public final void run() {
        owner.startActivity(intent);
    }
}
