/*
 * Accepts the gyro warning: it stores "gyro_warning" as true through FileUtils.setBooleanPref,
 * dismisses the dialog, then starts the video.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

/*packaged*/ final class GyroWarningClickListener implements DialogInterface.OnClickListener {

    private DetailActivity owner;

    /*package*/ GyroWarningClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        FileUtils.setBooleanPref(owner, "gyro_warning", true);
        dialog.dismiss();
        owner.startVideo();
    }
}
