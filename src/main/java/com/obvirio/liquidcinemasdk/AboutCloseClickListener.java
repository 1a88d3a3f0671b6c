/*
 * Closes the About screen when the bound view is clicked by calling finish on the stored
 * AboutActivity, dropping any exception it throws.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

/*packaged*/ final class AboutCloseClickListener implements View.OnClickListener {

    private AboutActivity activity;

    /*package*/ AboutCloseClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            activity.finish();
        } catch (Exception e) {
        }
    }
}
