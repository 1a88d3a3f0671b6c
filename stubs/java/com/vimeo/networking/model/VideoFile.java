/*
 * Stand-in for vimeo-networking's VideoFile model (com.vimeo.networking.model, which no registry
 * serves): one playable file or stream of a video.
 */
package com.vimeo.networking.model;

import com.google.gson.annotations.SerializedName;

public class VideoFile {

    public enum VideoQuality {
        @SerializedName("hls")
        HLS,
        @SerializedName("hd")
        HD,
        @SerializedName("sd")
        SD
    }

    public VideoQuality quality;
    public int width;
    public String link;
    /** Size in bytes. */
    public long size;
}
