/*
 * Mutable record for one video entry, holding its display text, parent and group links,
 * publication fields, geo-block flag and download progress, with a toString for logging.
 */
package com.obvirio.liquidcinemasdk.events;

public class VideoInfo {
    public int ParentIdx;
    public boolean isGroup;
    public String Duration;
    public String Title;
    public String Text;
    public String Author;
    public String Website;

    public boolean IsGeoBlocked;  // is blocked in current country
    public String ThumbPath;

    public String Subtitles;

    public String Uuid;
    public String ParentUuid;

    public int LinearPosition;
    public int Type;
    public int PublicationStatus;

    public int DownloadPercent;
    public int DownloadState;
    public String DownloadText;
    public String DownloadSize;
    public String ErrMsg;

    /**
     * The string omits IsGeoBlocked, LinearPosition, Type and PublicationStatus; string fields
     * that are unset print as null.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "ParentIdx=" + ParentIdx +
                ", isGroup=" + isGroup +
                ", Duration=" + Duration +
                ", Title=" + Title +
                ", Text=" + Text +
                ", Author=" + Author +
                ", Website=" + Website +
                ", ThumbPath=" + ThumbPath +
                ", Uuid=" + Uuid +
                ", ParentUuid=" + ParentUuid +
                ", DownloadPercent=" + DownloadPercent +
                ", DownloadState=" + DownloadState +
                ", DownloadText=" + DownloadText +
                ", DownloadSize=" + DownloadSize +
                ", ErrMsg=" + ErrMsg +
                ", Subtitles=" + Subtitles +
                '}';
    }

}
