// Stand-in for the Google VR SDK's VrParamsProvider (com.google.vr.cardboard, not served by any
// registry): reads and writes the current headset parameters and the recent headsets.
package com.google.vr.cardboard;

import com.google.vr.sdk.proto.nano.CardboardDevice;

public interface VrParamsProvider {
    CardboardDevice.DeviceParams readDeviceParams();

    boolean writeDeviceParams(CardboardDevice.DeviceParams deviceParams);

    CardboardDevice.DeviceParamsList readRecentHeadsets();

    void close();
}
