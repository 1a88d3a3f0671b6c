// Stand-in for the Google VR SDK's VrParamsProviderFactory (com.google.vr.cardboard, not served by
// any registry). There is no VR services app to ask here, so the provider keeps the headset
// parameters in this process: no headset is selected until one is written, and the recent list
// holds the headsets written so far.
package com.google.vr.cardboard;

import android.content.Context;

import com.google.vr.sdk.proto.nano.CardboardDevice;

import java.util.ArrayList;
import java.util.List;

public final class VrParamsProviderFactory {

    private static CardboardDevice.DeviceParams current;
    private static final List<CardboardDevice.DeviceParams> recent = new ArrayList<>();

    private VrParamsProviderFactory() {
    }

    public static VrParamsProvider create(Context context) {
        return new VrParamsProvider() {
            @Override
            public CardboardDevice.DeviceParams readDeviceParams() {
                synchronized (recent) {
                    return current;
                }
            }

            @Override
            public boolean writeDeviceParams(CardboardDevice.DeviceParams deviceParams) {
                synchronized (recent) {
                    current = deviceParams;
                    recent.remove(deviceParams);
                    recent.add(0, deviceParams);
                    // This always reports success, while the SDK's provider can fail the write and
                    // return false.
                    return true;
                }
            }

            @Override
            public CardboardDevice.DeviceParamsList readRecentHeadsets() {
                synchronized (recent) {
                    CardboardDevice.DeviceParamsList list = new CardboardDevice.DeviceParamsList();
                    list.params = recent.toArray(new CardboardDevice.DeviceParams[0]);
                    return list;
                }
            }

            @Override
            public void close() {
            }
        };
    }
}
