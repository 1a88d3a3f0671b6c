// Stand-in for the Google VR SDK's AndroidCompat (com.google.vr.sdk.base, not served by any
// registry): hands the sustained performance mode to the window where the platform has it.
package com.google.vr.sdk.base;

import android.app.Activity;
import android.os.Build;

public class AndroidCompat {

    private AndroidCompat() {
    }

    public static boolean setSustainedPerformanceMode(Activity activity, boolean enabled) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        activity.getWindow().setSustainedPerformanceMode(enabled);
        return true;
    }
}
