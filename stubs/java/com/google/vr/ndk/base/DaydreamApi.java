// Stand-in for the Google VR SDK's DaydreamApi (com.google.vr.ndk.base, not served by any
// registry): the recent headsets come from the VrParamsProvider.
package com.google.vr.ndk.base;

import android.content.Context;

import com.google.vr.cardboard.VrParamsProvider;
import com.google.vr.cardboard.VrParamsProviderFactory;
import com.google.vr.sdk.proto.nano.CardboardDevice;

public class DaydreamApi {

    private DaydreamApi() {
    }

    public static CardboardDevice.DeviceParamsList getRecentHeadsets(Context context) {
        VrParamsProvider provider = VrParamsProviderFactory.create(context);
        try {
            return provider.readRecentHeadsets();
        } finally {
            provider.close();
        }
    }
}
