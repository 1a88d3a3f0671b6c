/*
 * On each broadcast, fetches the system ConnectivityManager and asks it for the active network's
 * information; the activity passed to the constructor is not kept.
 */
package com.obvirio.liquidcinemasdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/** 网络状态广播接收器.*/
final class NetworkStateReceiver extends BroadcastReceiver {
    NetworkStateReceiver(final VideoSixGridActivity six) { }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.getActiveNetworkInfo();
    }
}
