/*
 * Handles the back control on the detail screen. It leaves DetailActivity by a path chosen by
 * platform version and by whether MainActivity is flagged active, and it swallows any exception.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/*packaged*/ final class MainBackClickListener implements View.OnClickListener {

    private DetailActivity owner;

    /*package*/ MainBackClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Below Lollipop the activity just finishes. From Lollipop on, it finishes after its
            // transition when MainActivity is active, and otherwise it starts MainActivity with
            // request code 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                owner.finish();
            } else {
                if (MainActivity.IS_MAIN_ACTIVE) {
                    ActivityCompat.finishAfterTransition(owner);
                } else {
                    Intent backIntent = new Intent(owner, MainActivity.class);
                    owner.startActivityForResult(backIntent, 0);
                }
            }
        } catch (Exception ex) {
        }
    }
}
