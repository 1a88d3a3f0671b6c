/*
 * Handles a pick in the download-location dialog that DownloadPathClickListener builds. The two
 * arrays are parallel by index: listItemsValues holds absolute paths and listItems holds the
 * labels shown. A valid pick is saved as two string preferences and passed to VideoQualityUtils.
 * On API 23 and up it also requests write-storage permission if that is not yet granted. The label
 * is then shown in the settings row and the dialog is dismissed.
 */
package com.obvirio.liquidcinemasdk;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.liquidcinemavr.arte360daydream.R;

final class DownloadPathChoiceListener implements DialogInterface.OnClickListener {
    private DownloadPathClickListener pathClickListener;
    private String listItemsValues[];
    private String listItems[];

    DownloadPathChoiceListener(DownloadPathClickListener pathClickListener, String listItemsValues[], String listItems[]) {
        super();
        this.pathClickListener = pathClickListener;
        this.listItemsValues = listItemsValues;
        this.listItems = listItems;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        try {
            // A null or empty path, or the not-mounted label, marks an unusable volume: a toast
            // appears, and the early return leaves the dialog open and the stored choice
            // unchanged.
            if (this.listItemsValues[which] == null ||
                    this.listItemsValues[which].equals("") ||
                    this.listItems[which].equals(this.pathClickListener.settingsActivity.getResources().getString(R.string.settings_download_not_mounted))) {
                Toast.makeText(this.pathClickListener.settingsActivity, this.pathClickListener.settingsActivity.getString(R.string.settings_download_not_mounted_error), Toast.LENGTH_LONG).show();
                return;
            }
            // download_location keeps the full path, which DownloadPathClickListener compares to
            // preselect an entry; download_root_location keeps the label that SettingsActivity2
            // shows on start.
            FileUtils.setStringPref(this.pathClickListener.settingsActivity, "download_location", this.listItemsValues[which]);
            FileUtils.setStringPref(this.pathClickListener.settingsActivity, "download_root_location", this.listItems[which]);
            VideoQualityUtils.setDownloadLocation(this.listItemsValues[which]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this.pathClickListener.settingsActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Uses request code 0; the user's answer arrives in the settings activity's
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this.pathClickListener.settingsActivity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                }
            }
        } catch (Exception ignored) {
        }

        // This runs after the try block, so the label is shown and the dialog closed even when a
        // step inside the try threw.
        this.pathClickListener.downloadPathText.setText(this.listItems[which]);
        dialog.dismiss();
    }
}
