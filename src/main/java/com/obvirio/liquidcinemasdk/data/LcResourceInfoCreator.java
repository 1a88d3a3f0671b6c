/*
 * Lets Android's Parcel turn parcel data back into LcResourceInfo objects and typed arrays through
 * LcResourceInfo.CREATOR.
 */
package com.obvirio.liquidcinemasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

final class LcResourceInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new LcResourceInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return new LcResourceInfo[i];
    }
}
