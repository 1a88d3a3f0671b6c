/*
 * Gson model of one team in the profile response; isExpired, unlike the other fields, has no JSON
 * name or Expose mark.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Team {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("trial_ends_at")
    @Expose
    public String trialEndsAt;
    @SerializedName("photo_url")
    @Expose
    public String photoUrl;
    @SerializedName("current_billing_plan")
    @Expose
    public String currentBillingPlan;
    public boolean isExpired;
}
