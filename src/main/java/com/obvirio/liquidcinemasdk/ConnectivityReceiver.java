/*
 * Tracks network availability for a DetailDownloadManager and refreshes its download button and
 * play icon only when the state flips. A non-null active network counts as connected. The owner's
 * internetConnected flag holds the last state, so repeated broadcasts with no change do nothing.
 */
package com.obvirio.liquidcinemasdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.liquidcinemavr.arte360daydream.R;

final class ConnectivityReceiver extends BroadcastReceiver {
    private DetailDownloadManager owner;

    ConnectivityReceiver(DetailDownloadManager owner)
    {
        this.owner = owner;
    }

    public final void onReceive(Context context, Intent intent)
    {
        try
        {
            NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null)
            {
                // Acts only on a change from offline to online. The button is shown only for an
                // item that is not downloaded, but the enabled play icon is set whenever the icon
                // view exists.
                if (!owner.internetConnected)
                {
                    owner.internetConnected = true;
                    if ((owner.downloadInfo != null) && (owner.downloadInfo.currentState == DownloadStatus.STATE_NOT_DOWNLOADED))
                        owner.showDownloadButton();
                    if (owner.downloadIcon != null)
                    {
                        owner.downloadIcon.setImageResource(R.drawable.btn_play_selector);
                        return;
                    }
                }
            }
            else if(owner.internetConnected)
            {
                // On going offline, the button is shown when there is no item or the item is not
                // downloaded. Outside demo projects, the play icon is also switched to its
                // disabled look.
                owner.internetConnected = false;
                if ((owner.downloadInfo == null) || (owner.downloadInfo.currentState == DownloadStatus.STATE_NOT_DOWNLOADED))
                    owner.showDownloadButton();
                if (((owner.downloadInfo == null) || (owner.downloadInfo.currentState == DownloadStatus.STATE_NOT_DOWNLOADED)) && (!owner.project.isDemo) && (owner.downloadIcon != null))
                    owner.downloadIcon.setImageResource(R.drawable.btn_play_selector_disable);
            }
            return;
        }
        catch (Exception e)
        {
            // Any exception is logged under the manager's tag and not rethrown.
            Log.e("DetailDownloadManager", "BroadcastReceiver::ConnectivityManager() error: " + e.getMessage());
        }
    }
}
