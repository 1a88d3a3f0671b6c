/*
 * Gson model of the profile's user; ValidateTokenTask saves it to the repository, which then
 * supplies the active teams and the current team name and id. currentBillingPlan is typed Object
 * here but String in Team.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {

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
    public Object currentBillingPlan;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("current_team_id")
    @Expose
    public String currentTeamId;
    @SerializedName("teams")
    @Expose
    public List<Team> teams = null;

}
