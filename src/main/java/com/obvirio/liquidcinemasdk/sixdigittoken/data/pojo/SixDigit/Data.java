package com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.SixDigit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the claim call: the API token that the six-digit code stands for.
 */
public class Data {

    /**
     * Gson fills this from the JSON field "token"; it stays null when the answer has no such
     * field.
     */
    @SerializedName("token")
    @Expose
    public String token;

}
