// Stand-in for the Google VR SDK's CardboardDevice protos (com.google.vr.sdk.proto.nano, not
// served by any registry): the headset description and the list of recent headsets.
package com.google.vr.sdk.proto.nano;

public final class CardboardDevice {

    private CardboardDevice() {
    }

    /** One headset's parameters; the app reads its model name. */
    public static final class DeviceParams {
        private final String model = "";

        public String getModel() {
            return model;
        }
    }

    /** The headsets used recently on this device. */
    public static final class DeviceParamsList {
        public DeviceParams[] params = new DeviceParams[0];
    }
}
