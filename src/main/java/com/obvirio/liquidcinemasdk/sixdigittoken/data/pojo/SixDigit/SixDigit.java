/*
 * Gson body of the token-claim response, whose data holds the API token.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.SixDigit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SixDigit {
    @SerializedName("data")
    @Expose
    public Data data;

}
