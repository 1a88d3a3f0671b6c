/*
 * Top-level Gson body of the profile request, with the user under data.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("data")
    @Expose
    public Data data;

}
