/*
 * Holds optional metadata values as plain mutable fields behind final getters. Every field starts
 * as null except the upload mode, which starts as UploadMode.MANUAL. The setters store the given
 * value as is, null included, and none of them checks or changes the other fields.
 */
package fr.evdevio.mesure.library.android;

/**
 * Optional metadata of a streaming tag: custom data, upload mode, levels 1 to 5, genre and
 * provider.
 */
public final class CustomMetas {

    private String customData;
    /**
     * An int constant taken from UploadMode, not an enum value.
     */
    private int uploadMode = UploadMode.MANUAL;
    private String level1;
    private String level2;
    private String level3;
    private String level4;
    private String level5;
    private String mediaGenre;
    private String mediaProvider;

    public final String getCustomData() {
        return customData;
    }

    public final int getUploadMode() {
        return uploadMode;
    }

    public final String getLevel1() {
        return level1;
    }

    public final String getLevel2() {
        return level2;
    }

    public final String getLevel3() {
        return level3;
    }

    public final String getLevel4() {
        return level4;
    }

    public final String getLevel5() {
        return level5;
    }

    public final String getMediaGenre() {
        return mediaGenre;
    }

    public final String getMediaProvider() {
        return mediaProvider;
    }

    /**
     * The five levels are separate fields; setting one leaves the others unchanged, so a level may
     * be set while a lower one stays null.
     */
    public final void setLevel1(String level1) {
        this.level1 = level1;
    }

    public final void setLevel2(String level2) {
        this.level2 = level2;
    }

    public final void setLevel3(String level3) {
        this.level3 = level3;
    }

    public final void setLevel4(String level4) {
        this.level4 = level4;
    }

    public final void setLevel5(String level5) {
        this.level5 = level5;
    }

    public final void setMediaGenre(String mediaGenre) {
        this.mediaGenre = mediaGenre;
    }

    public final void setMediaProvider(String mediaProvider) {
        this.mediaProvider = mediaProvider;
    }
}
