/*
 * Mutable model of one project: its URLs, languages, geo-block lists, download sizes, version
 * numbers, display flags, branch resources and child projects. equalsProject compares a fixed set
 * of fields one by one, treating two null strings as equal. copyTo assigns every field that
 * equalsProject compares, so after a.copyTo(b), a.equalsProject(b) returns true. Fields outside
 * both methods, such as state, projectType, name or posterPath, affect neither the comparison nor
 * the copy.
 */
package com.obvirio.liquidcinemasdk.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LcProjectInfo {
    /**
     * SimpleDateFormat pattern: four-digit year, two-digit month and day separated by slashes,
     * then 24-hour time to the second.
     */
    public static final String DATEFORMAT = "yyyy/MM/dd HH:mm:ss";

    /**
     * Static, so every instance shares one set. It is a plain HashSet, so concurrent writers need
     * outside synchronization, and neither copyTo nor equalsProject touches it.
     */
    public static Set<String> availableLang = new HashSet<>();
    public int version;
    public String projectUrl;
    public int feature;
    public boolean isRequireUpgrade;

    /**
     * UI selection flag. equalsProject compares it, so two projects that differ only in selection
     * are not equal.
     */
    public boolean isSelected = false;

    public String id;
    public String languageDefault;
    public String languages;
    public String type;
    public int branchCount;

    public boolean isDemo;
    public int iVideoType;
    public String videoLength;
    public String date;

    public int sortOrder = 0;

    public String thumbnail;

    //this is subtitle
    public String subtitleUrl;

    public String geoBlockWhitelist;
    public String geoBlockBlacklist;
    /**
     * Starts as an empty list, so toString can call size() unless a caller assigns null.
     */
    public List<LcResourceInfo> branchVideoInfos = new ArrayList<>();
    /**
     * Starts empty; copyTo gives the target a new list holding the same child instances.
     */
    public ArrayList<LcProjectInfo> childProjects = new ArrayList<>();

    public String subtitle;
    public String titles;
    public String descriptions;
    public String useVisualTimecode;
    public String authors;
    public String websites;
    public String thumbnailUrl;

    public boolean isOffline = false;

    public String coverUrl;

    public String posterUrls;
    /**
     * Local file of the poster (downloaded from posterUrls), or null.
     */
    public String posterPath;
    public int audioType;
    public boolean useHeatmap;
    private boolean isLocked;
    private boolean isFavorite;

    public int iVideoProjectionType;


    /**
     * Defaults to -1 rather than 0, and neither equalsProject nor copyTo involves it.
     */
    public int parentId = -1;
    public int position;

    /**
     * Defaults to -1; copyTo copies it, but equalsProject does not compare it.
     */
    public int linearPosition = -1;
    public String sourceUrl = null;
    public String languageCode;
    /**
     * Compared and copied alongside version, so a change in either makes equalsProject return
     * false.
     */
    public int atVersion;

    /**
     * Private, unlike the 4K size, yet equalsProject compares it and copyTo copies it like the
     * public fields.
     */
    private long videosDownload2KSize;
    public long videosDownload4KSize;

    public int displayOrder;
    /**
     * Publication status of the project's deployment: 1 published, 2 draft, 3 in review.
     */
    public int state;

    /**
     * Copied by copyTo but not compared by equalsProject.
     */
    private long lastModified;

    public String fileName;

    /**
     * One of ConstantLc.PROJECTTYPE_* (0 video or branching, 1 live, 2 collection, 3 standalone).
     */
    public int projectType;
    public String name;
    public String rawId;
    public String clientId;
    public String startBranchId;
    public String expireDate;
    public String liveStartTime;
    public int videoLengthRaw;
    public boolean isBranchVideo;
    public String websiteLabel;

    @Override
    public String toString() {
        // Prints only the number of branch resources, not their contents; a null branchVideoInfos
        // would throw here.
        return "LcProjectInfo {project_url='" + projectUrl + '\'' +
                ", feature=" + feature +
                ", isRequireUpgrade=" + isRequireUpgrade +
                ", id='" + id + '\'' +
                ", language_default='" + languageDefault + '\'' +
                ", languages='" + languages + '\'' +
                ", branchVideoInfo_size='" + branchVideoInfos.size() + '\'' +
                ", type='" + type + '\'' +
                ", iVideoType=" + iVideoType +
                ", videoLength='" + videoLength + '\'' +
                ", date='" + date + '\'' +
                ", geoBlockWhitelist='" + geoBlockWhitelist + '\'' +
                ", geoBlockBlacklist='" + geoBlockBlacklist + '\'' +
                ", titles=" + titles +
                ", descriptions=" + descriptions +
                ", authors=" + authors +
                ", websites=" + websites +
                ", posterUrls=" + posterUrls +
                ", videosDownload2KSize=" + videosDownload2KSize +
                ", videosDownload4KSize=" + videosDownload4KSize +
                ", useHeatmap=" + useHeatmap +
                ", useVisualTimecode=" +
                ", iVideoProjectionType=" + iVideoProjectionType +
                ", isDemo=" + isDemo +
                ", linearPosition=" + linearPosition +
                ", version=" + version +
                ", at_version=" + atVersion +
                '}';
    }

    /**
     * Null-safe string equality. (null, null) is true, while (null, "a") and ("a", null) are
     * false; otherwise String.equals decides, so ("a", "a") is true. The last line is reached only
     * when oldStr is non-null.
     */
    private static boolean equalNullable(String oldStr, String newStr) {
        if (oldStr == null && newStr == null)
            return true;
        if (oldStr == null && newStr != null)
            return false;
        if (oldStr != null && newStr == null)
            return false;
        return oldStr.equals(newStr);
    }

    /**
     * Compares the project fields of this instance with those of another project.
     */
    public boolean equalsProject(LcProjectInfo newProject) {
        // newProject must be non-null, since reading its fields otherwise throws
        // NullPointerException. Checks stop at the first difference, so the order of checks
        // affects only the work done, never the result.
        if (!equalNullable(this.id, newProject.id))
            return false;
        if (!equalNullable(this.titles,newProject.titles))
            return false;

        if (!equalNullable(this.projectUrl, newProject.projectUrl))
            return false;
        if (this.feature != newProject.feature)
            return false;
        if (!equalNullable(this.languageDefault, newProject.languageDefault))
            return false;
        if (!equalNullable(this.languages, newProject.languages))
            return false;

        if (!equalNullable(this.type, newProject.type))
            return false;
        if (this.isDemo != newProject.isDemo)
            return false;
        if (this.iVideoType != newProject.iVideoType)
            return false;
        if (!equalNullable(this.videoLength, newProject.videoLength))
            return false;
        if (!equalNullable(this.languages, newProject.languages))
            return false;
        if (!equalNullable(this.date, newProject.date))
            return false;
        if (!equalNullable(this.thumbnail, newProject.thumbnail))
            return false;
        if (!equalNullable(this.subtitleUrl, newProject.subtitleUrl))
            return false;
        if (!equalNullable(this.geoBlockWhitelist, newProject.geoBlockWhitelist))
            return false;
        if (!equalNullable(this.geoBlockBlacklist, newProject.geoBlockBlacklist))
            return false;
        if (!equalNullable(this.coverUrl, newProject.coverUrl))
            return false;
        if (!equalNullable(this.posterUrls, newProject.posterUrls))
            return false;

        if (this.sortOrder != newProject.sortOrder)
            return false;
        if (this.isRequireUpgrade != newProject.isRequireUpgrade)
            return false;

        if (this.isSelected != newProject.isSelected)
            return false;
        if (this.branchCount != newProject.branchCount)
            return false;

        if (this.audioType != newProject.audioType)
            return false;
        if (!equalNullable(this.languageCode, newProject.languageCode))
            return false;
        if (this.resolution != newProject.resolution)
            return false;
        if (!equalNullable(this.subtitle, newProject.subtitle))
            return false;
        if (!equalNullable(this.descriptions, newProject.descriptions))
            return false;
        if (!equalNullable(this.useVisualTimecode, newProject.useVisualTimecode))
            return false;
        if (!equalNullable(this.authors, newProject.authors))
            return false;
        if (!equalNullable(this.websites, newProject.websites))
            return false;
        if (!equalNullable(this.thumbnailUrl, newProject.thumbnailUrl))
            return false;
        // newProject's private fields can be read here because Java checks access per class, not
        // per instance.
        if (this.isLocked != newProject.isLocked)
            return false;

        if (this.videosDownload2KSize != newProject.videosDownload2KSize)
            return false;
        if (this.videosDownload4KSize != newProject.videosDownload4KSize)
            return false;
        if (this.useHeatmap != newProject.useHeatmap)
            return false;
        if (isFavorite != newProject.isFavorite)
            return false;
        if (iVideoProjectionType != newProject.iVideoProjectionType)
            return false;
        if (!equalNullable(this.sourceUrl, newProject.sourceUrl))
            return false;
        if (this.atVersion != newProject.atVersion)
            return false;
        // Reaching this line means every earlier field matched, so version alone decides.
        // displayOrder, lastModified, fileName, linearPosition and both lists are never compared,
        // so projects that differ only there count as equal.
        return this.version == newProject.version;
    }

    /**
     * An ordinary field despite its place among the methods; equalsProject compares it and copyTo
     * copies it.
     */
    public int resolution;

    /**
     * Copies the fields of this project into the given one; the resource and child lists are
     * copied into new lists holding the same elements.
     */
    public void copyTo(LcProjectInfo copyLcProjectInfo) {

        // The target must be non-null. Strings are shared by reference, which is harmless because
        // String is immutable.
        copyLcProjectInfo.projectUrl = this.projectUrl;
        copyLcProjectInfo.feature = this.feature;
        copyLcProjectInfo.isRequireUpgrade = this.isRequireUpgrade;
        copyLcProjectInfo.isSelected = this.isSelected;
        copyLcProjectInfo.id = this.id;
        copyLcProjectInfo.languageDefault = this.languageDefault;
        copyLcProjectInfo.languages = this.languages;
        copyLcProjectInfo.type = this.type;
        copyLcProjectInfo.branchCount = this.branchCount;
        copyLcProjectInfo.isDemo = this.isDemo;
        copyLcProjectInfo.iVideoType = this.iVideoType;
        copyLcProjectInfo.linearPosition = this.linearPosition;
        copyLcProjectInfo.videoLength = this.videoLength;
        copyLcProjectInfo.resolution = this.resolution;
        copyLcProjectInfo.date = this.date;
        copyLcProjectInfo.thumbnail = this.thumbnail;
        copyLcProjectInfo.subtitleUrl = this.subtitleUrl;

        copyLcProjectInfo.geoBlockWhitelist = this.geoBlockWhitelist;
        copyLcProjectInfo.geoBlockBlacklist = this.geoBlockBlacklist;
        copyLcProjectInfo.coverUrl = this.coverUrl;
        copyLcProjectInfo.subtitle = this.subtitle;
        copyLcProjectInfo.titles = this.titles;
        copyLcProjectInfo.descriptions = this.descriptions;
        copyLcProjectInfo.useVisualTimecode = this.useVisualTimecode;
        copyLcProjectInfo.authors = this.authors;
        copyLcProjectInfo.websites = this.websites;
        copyLcProjectInfo.thumbnailUrl = this.thumbnailUrl;
        copyLcProjectInfo.posterUrls = this.posterUrls;

        copyLcProjectInfo.isLocked = this.isLocked;
        copyLcProjectInfo.videosDownload2KSize = this.videosDownload2KSize;
        copyLcProjectInfo.videosDownload4KSize = this.videosDownload4KSize;

        // Each copy gets its own list, so adding or removing resources on one project leaves the
        // other unchanged. The LcResourceInfo objects themselves are shared, so a change to one
        // shows through both projects.
        copyLcProjectInfo.branchVideoInfos = new ArrayList<>();
        for (LcResourceInfo youItemElement : this.branchVideoInfos) {
            copyLcProjectInfo.branchVideoInfos.add(youItemElement);
        }

        // Child projects are handled the same way; the child LcProjectInfo objects are not copied
        // recursively.
        copyLcProjectInfo.childProjects = new ArrayList<>();
        for (LcProjectInfo youItemElement : this.childProjects) {
            copyLcProjectInfo.childProjects.add(youItemElement);
        }
        copyLcProjectInfo.sortOrder = this.sortOrder;
        copyLcProjectInfo.useHeatmap = this.useHeatmap;
        copyLcProjectInfo.isFavorite = this.isFavorite;
        copyLcProjectInfo.iVideoProjectionType = this.iVideoProjectionType;
        copyLcProjectInfo.sourceUrl = this.sourceUrl;
        copyLcProjectInfo.languageCode = this.languageCode;
        copyLcProjectInfo.audioType = this.audioType;
        copyLcProjectInfo.atVersion = this.atVersion;
        copyLcProjectInfo.version = this.version;
        copyLcProjectInfo.displayOrder = this.displayOrder;
        copyLcProjectInfo.lastModified = this.lastModified;
        // Fields not assigned here keep the target's existing values: state, projectType, name,
        // rawId, clientId, startBranchId, expireDate, liveStartTime, videoLengthRaw,
        // isBranchVideo, websiteLabel, posterPath, parentId, position and isOffline.
        copyLcProjectInfo.fileName = this.fileName;
    }
}
