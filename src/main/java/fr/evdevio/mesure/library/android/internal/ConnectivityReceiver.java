/*
 * Re-evaluates the request queue on every connectivity broadcast, so sending resumes when the
 * network returns and stops when it drops.
 */
package fr.evdevio.mesure.library.android.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        RequestQueue.checkQueue();
    }
}
