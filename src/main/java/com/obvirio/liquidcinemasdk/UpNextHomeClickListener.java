/*
 * Leaves the up-next screen for MainActivity. It finishes this activity, then starts MainActivity
 * with NEW_TASK and CLEAR_TASK, so MainActivity is the only activity in a fresh task.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.view.View;

final class UpNextHomeClickListener implements View.OnClickListener {
    private UpNextActivity activity;

    UpNextHomeClickListener(UpNextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
        Intent home = new Intent(this.activity, MainActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(home, null);
    }
}
