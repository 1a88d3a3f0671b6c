/*
 * Gson model of one branding entry, read from the JSON keys category, key, subtype, value and
 * language. Each field stays null when its key is absent.
 */
package com.obvirio.liquidcinemasdk.branding.data.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandingProperties {
    @SerializedName("category")
    @Expose
    public String category;
    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("subtype")
    @Expose
    public String subtype;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("language")
    @Expose
    public String language;
}
