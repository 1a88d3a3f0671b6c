// Stand-in for the Adjust SDK (com.adjust.sdk), an attribution service that no registry serves:
// the app token and environment the app starts it with.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    final String appToken;
    final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
