/*
 * Opens a single-choice dialog with one entry for each app-specific external files directory. For
 * each directory it builds a path and a label at the same index and preselects the entry that
 * matches the stored download_location. Both arrays go to DownloadPathChoiceListener, which saves
 * the pick.
 */
package com.obvirio.liquidcinemasdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.liquidcinemavr.arte360daydream.R;

import java.io.File;

final class DownloadPathClickListener implements View.OnClickListener {
    final SettingsActivity2 settingsActivity;
    final TextView downloadPathText;

    DownloadPathClickListener(SettingsActivity2 settingsActivity, TextView downloadPathText) {
        super();
        this.settingsActivity = settingsActivity;
        this.downloadPathText = downloadPathText;
    }

    @Override
    public final void onClick(View v) {
        // Returns one entry per storage volume; an entry can be null when its volume is
        // unavailable, and the catch below then labels it as not mounted.
        File mediaStorageDir[] = ContextCompat.getExternalFilesDirs(this.settingsActivity, null);
        String listItems[] = new String[mediaStorageDir.length];
        String listItemsValues[] = new String[mediaStorageDir.length];
        String downloadPathStored = FileUtils.getStringPrefWithDefault(this.settingsActivity, "download_location", "");
        // Stays at the first entry when nothing is stored or no path matches.
        int selectedPosition = 0;
        for (int settingsDownloadPrefCount = 0; settingsDownloadPrefCount < mediaStorageDir.length; settingsDownloadPrefCount++) {
            try {
                // For /storage/emulated/0/Android/data/pkg/files the label becomes
                // /storage/emulated/0/. A path without Android/ makes indexOf return -1, so
                // substring throws and the entry falls to the not-mounted label.
                listItemsValues[settingsDownloadPrefCount] = mediaStorageDir[settingsDownloadPrefCount].getAbsolutePath();
                // shown as the storage root, without the app-specific folders
                listItems[settingsDownloadPrefCount] = mediaStorageDir[settingsDownloadPrefCount].getAbsolutePath().substring(0, mediaStorageDir[settingsDownloadPrefCount].getAbsolutePath().indexOf("Android/"));
                if (downloadPathStored != null && !downloadPathStored.equals("") && downloadPathStored.equals(mediaStorageDir[settingsDownloadPrefCount].getAbsolutePath())) {
                    selectedPosition = settingsDownloadPrefCount;
                }
                // The volume equal to FileUtils.getStorageDirectory is labelled as internal
                // storage instead of by its root path.
                if (mediaStorageDir[settingsDownloadPrefCount].getAbsolutePath().equals(FileUtils.getStorageDirectory(this.settingsActivity))) {
                    listItems[settingsDownloadPrefCount] = this.settingsActivity.getString(R.string.settings_download_internal);
                }
            } catch (Exception ignored) {
                // The path value is left null, or kept if it was set before the throw;
                // DownloadPathChoiceListener rejects both cases through its null check or through
                // this label.
                listItems[settingsDownloadPrefCount] = this.settingsActivity.getResources().getString(R.string.settings_download_not_mounted);
            }
        }
        AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(this.settingsActivity, R.style.Theme_AlertDialog));
        DialogInterface.OnClickListener onChangeClick = new DownloadPathChoiceListener(this,listItemsValues, listItems);
        b.setSingleChoiceItems(listItems, selectedPosition, onChangeClick);
        // Cancel has no listener, so it only closes the dialog.
        b.setNegativeButton(this.settingsActivity.getText(android.R.string.cancel), null);
        b.setTitle(this.settingsActivity.getText(R.string.settings_download_location));
        b.show();
    }
}
