/*
 * Carries the locations and flags needed to play one branch: stream and download URLs in four
 * variants, each with its own time-code flag, download sizes, side-file locations, still-frame
 * settings and a projection type. Instances are built through one of three positional
 * constructors, the empty constructor plus direct field assignment, or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types, because a Parcel carries no field names. LcResourceInfoCreator is what the
 * platform calls to reach the Parcel constructor. toString gives a multi-line dump and decodes the
 * projection type through projectionTypeToString.
 */
package com.obvirio.liquidcinemasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvirio.liquidcinemasdk.LiquidCinemaConst;

public class LcResourceInfo implements Parcelable {
    public boolean isEntryVideo;
    public String branchId;
    /**
     * Streaming URLs come in four variants (4k and 2k, each plain and H265), and each URL has a
     * matching IsTimeCode flag that is written and read alongside it.
     */
    public String video_stream_4k;
    public boolean video_stream_4kIsTimeCode;
    public String video_stream_2k;
    public boolean video_stream_2kIsTimeCode;
    public String video_stream_4kH265;
    public boolean video_stream_4kIsTimeCodeH265;
    public String video_stream_2kH265;
    public boolean video_stream_2kIsTimeCodeH265;

    /**
     * Download URLs mirror the stream variants. Only the first and third constructors fill the
     * plain 4k and 2k ones, and only the third fills the H265 ones.
     */
    public String video_download_4k;
    public boolean video_download_4kIsTimeCode;
    public String video_download_2k;
    public boolean video_download_2kIsTimeCode;
    public String video_download_4kH265;
    public boolean video_download_4kIsTimeCodeH265;
    public String video_download_2kH265;
    public boolean video_download_2kIsTimeCodeH265;

    /**
     * -1 is the starting value for every size, and no constructor sets another value, so a real
     * size arrives only by direct assignment or inside a parcel.
     */
    public long video_download_4k_filesize = -1L;
    public long video_download_2k_filesize = -1L;
    public long video_download_4kH265_filesize = -1L;
    public long video_download_2kH265_filesize = -1L;
    /**
     * Every positional constructor sets this to 0; only the Parcel constructor or direct
     * assignment gives it another value.
     */
    public int video_duration;

    public String xml_location;
    public String subtitle_location;
    public String tbe_location;
    public String cingo_location;
    public String assets_folder;
    public boolean isStillBranch;
    public String still_branch_background_location;
    public String still_branch_sound_location;
    public String video_title;

    /**
     * Every positional constructor leaves this null, and a null array comes back as null after the
     * parcel round trip.
     */
    public String[] assetList;

    /**
     * No constructor here assigns this, so it stays null unless set directly or read from a
     * parcel; toString does not print it.
     */
    public String remote_assets_folder;

    /**
     * -1 means no projection was given, and projectionTypeToString prints it as unknown. The
     * second constructor always stores -1.
     */
    public int videoProjectionType = -1;

    /**
     * Every positional constructor sets this to null; it is still carried in the parcel and
     * printed by toString.
     */
    public String eventJson = null;

    /**
     * Reads values back in exactly the order writeToParcel wrote them. That order follows the
     * write method, not the field declarations (video_title comes second), and a single read out
     * of step shifts every later value into the wrong field.
     */
    public LcResourceInfo(Parcel in) {
        // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isEntryVideo = in.readByte() != 0;
        video_title = in.readString();
        branchId = in.readString();
        video_stream_4k = in.readString();
        video_stream_2k = in.readString();
        video_stream_4kH265 = in.readString();
        video_stream_2kH265 = in.readString();
        video_stream_4kIsTimeCode = in.readByte() != 0;
        video_stream_2kIsTimeCode = in.readByte() != 0;
        video_stream_4kIsTimeCodeH265 = in.readByte() != 0;
        video_stream_2kIsTimeCodeH265 = in.readByte() != 0;

        video_download_4k = in.readString();
        video_download_2k = in.readString();
        video_download_4kH265 = in.readString();
        video_download_2kH265 = in.readString();
        video_download_4kIsTimeCode = in.readByte() != 0;
        video_download_2kIsTimeCode = in.readByte() != 0;
        video_download_4kIsTimeCodeH265 = in.readByte() != 0;
        video_download_2kIsTimeCodeH265 = in.readByte() != 0;

        // Sizes are read as longs and the duration as an int, matching the widths they were
        // written with; a width mismatch would misalign everything after it.
        video_download_4k_filesize = in.readLong();
        video_download_2k_filesize = in.readLong();
        video_download_4kH265_filesize = in.readLong();
        video_download_2kH265_filesize = in.readLong();
        video_duration = in.readInt();

        xml_location = in.readString();
        subtitle_location = in.readString();
        tbe_location = in.readString();
        cingo_location = in.readString();
        assets_folder = in.readString();
        isStillBranch = in.readByte() != 0;
        still_branch_background_location = in.readString();
        still_branch_sound_location = in.readString();
        assetList = in.createStringArray();
        videoProjectionType = in.readInt();
        // remote_assets_folder is the last value in the parcel. Any new field should be appended
        // after it on both sides.
        eventJson = in.readString();
        remote_assets_folder = in.readString();
    }

    /**
     * Android's Parcel looks up this public static field by name to rebuild instances. The work is
     * handed to LcResourceInfoCreator, which calls the Parcel constructor.
     */
    public static final Creator<LcResourceInfo> CREATOR = new LcResourceInfoCreator();

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isEntryVideo ? 1 : 0));
        parcel.writeString(video_title);
        parcel.writeString(branchId);
        parcel.writeString(video_stream_4k);
        parcel.writeString(video_stream_2k);
        parcel.writeString(video_stream_4kH265);
        parcel.writeString(video_stream_2kH265);
        parcel.writeByte((byte) (video_stream_4kIsTimeCode ? 1 : 0));
        parcel.writeByte((byte) (video_stream_2kIsTimeCode ? 1 : 0));
        parcel.writeByte((byte) (video_stream_4kIsTimeCodeH265 ? 1 : 0));
        parcel.writeByte((byte) (video_stream_2kIsTimeCodeH265 ? 1 : 0));

        parcel.writeString(video_download_4k);
        parcel.writeString(video_download_2k);
        parcel.writeString(video_download_4kH265);
        parcel.writeString(video_download_2kH265);
        parcel.writeByte((byte) (video_download_4kIsTimeCode ? 1 : 0));
        parcel.writeByte((byte) (video_download_2kIsTimeCode ? 1 : 0));
        parcel.writeByte((byte) (video_download_4kIsTimeCodeH265 ? 1 : 0));
        parcel.writeByte((byte) (video_download_2kIsTimeCodeH265 ? 1 : 0));

        parcel.writeLong(video_download_4k_filesize);
        parcel.writeLong(video_download_2k_filesize);
        parcel.writeLong(video_download_4kH265_filesize);
        parcel.writeLong(video_download_2kH265_filesize);
        parcel.writeInt(video_duration);

        parcel.writeString(xml_location);
        parcel.writeString(subtitle_location);
        parcel.writeString(tbe_location);
        parcel.writeString(cingo_location);
        parcel.writeString(assets_folder);
        parcel.writeByte((byte) (isStillBranch ? 1 : 0));
        parcel.writeString(still_branch_background_location);
        parcel.writeString(still_branch_sound_location);
        // must match createStringArray() in the Parcel constructor
        parcel.writeStringArray(assetList);
        parcel.writeInt(videoProjectionType);
        parcel.writeString(eventJson);
        parcel.writeString(remote_assets_folder);
    }

    /**
     * Leaves all strings and the array null, flags false, sizes and projection type at -1 and
     * duration at 0, so callers fill the public fields themselves.
     */
    public LcResourceInfo() {
    }

    /**
     * Builds an entry with plain (non-H265) streams and downloads. v_url and v_url_alt become the
     * 4k and 2k stream, and v_dl_link and v_dl_link_alt become the 4k and 2k download, each with
     * its own time-code flag. All H265 variants are null with false flags, cingo_location is null
     * and sizes stay -1.
     */
    public LcResourceInfo(boolean isEntryVideo, String branchId, String v_url, String v_url_alt,
                          String xml_link, String subtitle_link, String tbe_link, String assets_folder, boolean isStillFrameBranch, String branch_bg_link, String branch_bg_sound_name,
                          String video_title, boolean v_url_isTimecode, boolean v_url_alt_isTimecode, String v_dl_link_alt, boolean v_dl_link_alt_isTC, String v_dl_link, boolean v_dl_link_isTC, int videoProjectionType) {
        super();
        this.isEntryVideo = isEntryVideo;
        this.video_title = video_title;
        this.branchId = branchId;
        this.video_stream_4k = v_url;
        this.video_stream_2k = v_url_alt;
        this.video_stream_4kH265 = null;
        this.video_stream_2kH265 = null;
        this.video_stream_4kIsTimeCode = v_url_isTimecode;
        this.video_stream_2kIsTimeCode = v_url_alt_isTimecode;
        this.video_stream_4kIsTimeCodeH265 = false;
        this.video_stream_2kIsTimeCodeH265 = false;

        // download links
        this.video_download_4k = v_dl_link;
        this.video_download_2k = v_dl_link_alt;
        this.video_download_4kH265 = null;
        this.video_download_2kH265 = null;
        this.video_download_4kIsTimeCode = v_dl_link_isTC;
        this.video_download_2kIsTimeCode = v_dl_link_alt_isTC;
        this.video_download_4kIsTimeCodeH265 = false;
        this.video_download_2kIsTimeCodeH265 = false;
        this.video_download_4k_filesize = -1;
        this.video_download_2k_filesize = -1;
        this.video_download_4kH265_filesize = -1;
        this.video_download_2kH265_filesize = -1;
        this.video_duration = 0;

        this.xml_location = xml_link;
        this.subtitle_location = subtitle_link;
        this.tbe_location = tbe_link;
        this.cingo_location = null;
        this.assets_folder = assets_folder;
        this.isStillBranch = isStillFrameBranch;
        this.still_branch_background_location = branch_bg_link;
        this.still_branch_sound_location = branch_bg_sound_name;

        this.assetList = null;

        this.videoProjectionType = videoProjectionType;
        this.eventJson = null;
    }

    /**
     * Builds a stream-only entry with no download links and a projection type of -1. Its time-code
     * parameters come in the opposite order to the first constructor's, with the 2k (alt) flag
     * before the 4k one, so callers must pass them in that order.
     */
    public LcResourceInfo(boolean isEntryVideo, String branchId, String v_url, String v_url_alt,
                          String xml_link, String subtitle_link, String tbe_link, String assets_folder, boolean isStillFrameBranch, String branch_bg_link, String branch_bg_sound_name,
                          boolean v_url_alt_isTimecode, boolean v_url_isTimecode, String video_title) {
        super();
        this.isEntryVideo = isEntryVideo;
        this.video_title = video_title;
        this.branchId = branchId;
        this.video_stream_4k = v_url;
        this.video_stream_2k = v_url_alt;
        this.video_stream_4kH265 = null;
        this.video_stream_2kH265 = null;
        this.video_stream_4kIsTimeCode = v_url_isTimecode;
        this.video_stream_2kIsTimeCode = v_url_alt_isTimecode;
        this.video_stream_4kIsTimeCodeH265 = false;
        this.video_stream_2kIsTimeCodeH265 = false;

        // download links
        this.video_download_4k = null;
        this.video_download_2k = null;
        this.video_download_4kH265 = null;
        this.video_download_2kH265 = null;
        this.video_download_4kIsTimeCode = false;
        this.video_download_2kIsTimeCode = false;
        this.video_download_4kIsTimeCodeH265 = false;
        this.video_download_2kIsTimeCodeH265 = false;
        this.video_download_4k_filesize = -1;
        this.video_download_2k_filesize = -1;
        this.video_download_4kH265_filesize = -1;
        this.video_download_2kH265_filesize = -1;
        this.video_duration = 0;

        this.xml_location = xml_link;
        this.subtitle_location = subtitle_link;
        this.tbe_location = tbe_link;
        this.cingo_location = null;
        this.assets_folder = assets_folder;
        this.isStillBranch = isStillFrameBranch;
        this.still_branch_background_location = branch_bg_link;
        this.still_branch_sound_location = branch_bg_sound_name;

        this.assetList = null;

        this.videoProjectionType = -1;
        this.eventJson = null;
    }

    /**
     * Takes every stream and download variant with its flag, plus cingo_link, so it is the only
     * constructor that sets H265 URLs and cingo_location. Sizes still start at -1, duration at 0,
     * assetList and eventJson at null, and remote_assets_folder is left unset.
     */
    public LcResourceInfo(boolean isEntryVideo, String branchId, String video_stream_4k, boolean video_stream_4kIsTimeCode,
                                     String video_stream_2k, boolean video_stream_2kIsTimeCode,
                                     String video_stream_4kH265, boolean video_stream_4kIsTimeCodeH265,
                                     String video_stream_2kH265, boolean video_stream_2kIsTimeCodeH265,

                                     String video_download_4k, boolean video_download_4kIsTimeCode,
                                     String video_download_2k, boolean video_download_2kIsTimeCode,
                                     String video_download_4kH265, boolean video_download_4kIsTimeCodeH265,
                                     String video_download_2kH265, boolean video_download_2kIsTimeCodeH265,

                                     String xml_link, String subtitle_link, String tbe_link, String cingo_link,
                                     String assets_folder, boolean isStillFrameBranch, String branch_bg_link,
                                     String branch_bg_sound_name, String video_title, int videoProjectionType) {
        super();
        this.isEntryVideo = isEntryVideo;
        this.video_title = video_title;
        this.branchId = branchId;
        this.videoProjectionType = videoProjectionType;

        // streams
        this.video_stream_4k = video_stream_4k;
        this.video_stream_2k = video_stream_2k;
        this.video_stream_4kH265 = video_stream_4kH265;
        this.video_stream_2kH265 = video_stream_2kH265;

        this.video_stream_4kIsTimeCode = video_stream_4kIsTimeCode;
        this.video_stream_2kIsTimeCode = video_stream_2kIsTimeCode;
        this.video_stream_4kIsTimeCodeH265 = video_stream_4kIsTimeCodeH265;
        this.video_stream_2kIsTimeCodeH265 = video_stream_2kIsTimeCodeH265;

        // download links
        this.video_download_4k = video_download_4k;
        this.video_download_2k = video_download_2k;
        this.video_download_4kH265 = video_download_4kH265;
        this.video_download_2kH265 = video_download_2kH265;
        this.video_download_4kIsTimeCode = video_download_4kIsTimeCode;
        this.video_download_2kIsTimeCode = video_download_2kIsTimeCode;
        this.video_download_4kIsTimeCodeH265 = video_download_4kIsTimeCodeH265;
        this.video_download_2kIsTimeCodeH265 = video_download_2kIsTimeCodeH265;
        this.video_download_4k_filesize = -1;
        this.video_download_2k_filesize = -1;
        this.video_download_4kH265_filesize = -1;
        this.video_download_2kH265_filesize = -1;
        this.video_duration = 0;

        this.xml_location = xml_link;
        this.subtitle_location = subtitle_link;
        this.tbe_location = tbe_link;
        this.cingo_location = cingo_link;

        this.assets_folder = assets_folder;
        this.isStillBranch = isStillFrameBranch;
        this.still_branch_background_location = branch_bg_link;
        this.still_branch_sound_location = branch_bg_sound_name;

        this.assetList = null;

        this.eventJson = null;
    }

    @Override
    public String toString() {
        // Prints one field per line, and a null string shows as null. Stream and location strings
        // are quoted but download URLs are not, and the sizes, duration, assetList and
        // remote_assets_folder are left out.
        return "LcResourceInfo{" +
                "\nisEntryVideo=" + isEntryVideo +
                "\n, branchId='" + branchId + '\'' +
                "\n, video_stream_4k='" + video_stream_4k + '\'' +
                "\n, video_stream_4kIsTimeCode=" + video_stream_4kIsTimeCode +
                "\n, video_stream_2k='" + video_stream_2k + '\'' +
                "\n, video_stream_2kIsTimeCode=" + video_stream_2kIsTimeCode +
                "\n, video_stream_4kH265='" + video_stream_4kH265 + '\'' +
                "\n, video_stream_4kIsTimeCodeH265=" + video_stream_4kIsTimeCodeH265 +
                "\n, video_stream_2kH265='" + video_stream_2kH265 + '\'' +
                "\n, video_stream_2kIsTimeCodeH265=" + video_stream_2kIsTimeCodeH265 +
                "\n, video_download_4k=" + video_download_4k +
                "\n, video_download_4kIsTimeCode=" + video_download_4kIsTimeCode +
                "\n, video_download_2k=" + video_download_2k +
                "\n, video_download_2kIsTimeCode=" + video_download_2kIsTimeCode +
                "\n, video_download_4kH265=" + video_download_4kH265 +
                "\n, video_download_4kIsTimeCodeH265=" + video_download_4kIsTimeCodeH265 +
                "\n, video_download_2kH265=" + video_download_2kH265 +
                "\n, video_download_2kIsTimeCodeH265=" + video_download_2kIsTimeCodeH265 +
                "\n, xml_location='" + xml_location + '\'' +
                "\n, subtitle_location='" + subtitle_location + '\'' +
                "\n, tbe_location='" + tbe_location + '\'' +
                "\n, cingo_location='" + cingo_location + '\'' +
                "\n, assets_folder='" + assets_folder + '\'' +
                "\n, isStillBranch=" + isStillBranch +
                "\n, still_branch_background_location='" + still_branch_background_location + '\'' +
                "\n, still_branch_sound_location='" + still_branch_sound_location + '\'' +
                "\n, video_title='" + video_title + '\'' +
                "\n, videoProjectionType=" + projectionTypeToString(videoProjectionType) +
                "\n, eventJson='" + eventJson + '\'' +
                "\n}";
    }

    /**
     * Maps a projection code to a label by comparing it with the four LiquidCinemaConst codes in
     * turn; a code that matches none of them falls through to unknown. If two constants shared a
     * value, the earlier branch would win.
     */
    private String projectionTypeToString(int videoProjectionType) {
        String ret = "unknown";
        // -1 is tested first, so the default projection type prints unknown even if one of the
        // constants equalled -1.
        if (videoProjectionType == -1) {
            ret = "unknown";
        } else if (videoProjectionType == LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_360) {
            ret = "360";
        } else if (videoProjectionType == LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_FLAT) {
            ret = "flat";
        } else if (videoProjectionType == LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_FLAT_TB) {
            ret = "flat_tb";
        } else if (videoProjectionType == LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_360_TB) {
            ret = "360_tb";
        }
        return ret;
    }
 }
