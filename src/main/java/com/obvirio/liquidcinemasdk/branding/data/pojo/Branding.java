/*
 * Gson model of a branding response: a list of branding properties under data, plus an xd_base
 * string.
 */
package com.obvirio.liquidcinemasdk.branding.data.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Branding {
    @SerializedName("data")
    @Expose
    public List<BrandingProperties> data = null;
    @SerializedName("xd_base")
    @Expose
    public String xdBase;
}
