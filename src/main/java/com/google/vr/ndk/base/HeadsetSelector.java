package com.google.vr.ndk.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.vr.cardboard.VrParamsProvider;
import com.google.vr.cardboard.VrParamsProviderFactory;
import com.google.vr.sdk.proto.nano.CardboardDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Helper functions to get the current (selected) headset and other recently used headsets. */
@TargetApi(24)
public class HeadsetSelector {
  private static final String TAG = "HeadsetSelector";

  /**
   * Gets the recently used headsets on this device.
   *
   * @param context An Android context.
   * @return The models of the recently used VR headsets. An empty list if there are none.
   */
  public static List<String> getRecentHeadsetModels(Context context) {
    CardboardDevice.DeviceParamsList deviceParamsList = DaydreamApi.getRecentHeadsets(context);
    // A null list and an empty list both give the immutable empty list, so callers must not add to
    // the result.
    if (deviceParamsList == null || deviceParamsList.params.length == 0) {
      return Collections.emptyList();
    }

    // Models keep the order of the recent list. A headset without a model contributes whatever
    // getModel returns.
    List<String> headsetModels = new ArrayList<>(deviceParamsList.params.length);
    for (CardboardDevice.DeviceParams deviceParams : deviceParamsList.params) {
      headsetModels.add(deviceParams.getModel());
    }
    return headsetModels;
  }

  /**
   * Gets the currently selected headset on this device.
   *
   * @param context An Android context.
   * @return The model of the currently selected headset, or null in case of any errors.
   */
  public static String getCurrentHeadsetModel(Context context) {
    VrParamsProvider paramsProvider = VrParamsProviderFactory.create(context);
    // Any exception while reading is logged and becomes null, the same as having no current
    // headset.
    try {
      CardboardDevice.DeviceParams daydreamDeviceParams = paramsProvider.readDeviceParams();
      return daydreamDeviceParams == null ? null : daydreamDeviceParams.getModel();
    } catch (Exception e) {
      Log.e(TAG, "Error when retrieving current headset", e);
      return null;
    } finally {
      // The provider is closed on every path, including after an exception.
      paramsProvider.close();
    }
  }

  /**
   * Selects a new headset on this device from the recently used headsets.
   *
   * @param context An Android context.
   * @param selectedModel The model of the new headset, compared ignoring case.
   * @return {@code true} if the selection succeeded
   */
  public static boolean selectHeadset(Context context, String selectedModel) {
    // A null or empty model is rejected before any provider is created, so nothing needs closing.
    if (TextUtils.isEmpty(selectedModel)) {
      return false;
    }

    VrParamsProvider paramsProvider = VrParamsProviderFactory.create(context);
    try {
      CardboardDevice.DeviceParamsList deviceParamsList = paramsProvider.readRecentHeadsets();
      if (deviceParamsList == null || deviceParamsList.params.length == 0) {
        return false;
      }

      // Writes the params of the matching recent headset as the current device params.
      for (CardboardDevice.DeviceParams existingParams : deviceParamsList.params) {
        // The first recent headset whose model matches, ignoring case, wins. A later duplicate is
        // never written.
        if (selectedModel.equalsIgnoreCase(existingParams.getModel())) {
          // The result of the write is passed through unchanged.
          return paramsProvider.writeDeviceParams(existingParams);
        }
      }
      // If no recent headset matches, nothing is written.
      return false;
    } catch (Exception e) {
      Log.e(TAG, "Error when updating the selected headset", e);
      return false;
    } finally {
      paramsProvider.close();
    }
  }
}
