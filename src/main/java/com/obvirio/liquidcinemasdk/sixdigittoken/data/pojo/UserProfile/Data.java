/*
 * Gson wrapper in the profile response holding the user object.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("user")
    @Expose
    public User user;

}
