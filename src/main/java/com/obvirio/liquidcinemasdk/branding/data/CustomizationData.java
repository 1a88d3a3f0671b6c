/*
 * Holds image, logo and copy strings for customization. Its toString prints these among a fixed
 * set of other keys.
 */
package com.obvirio.liquidcinemasdk.branding.data;

public final class CustomizationData
{
    public String headerImage;
    public String footerImage;
    public String splashLandscape;
    public String customLogo;
    public String copy;

    public String splashPortrait;

    /**
     * Only headerImage, footerImage, splashLandscape, customLogo, copy and splashPortrait come
     * from fields. The other keys are constant text, so the output never reflects them.
     */
    public String toString() {
        return "CustomizationData{header_image='" + this.headerImage + "'" +
                ", footer_image='" + this.footerImage + "'" +
                ", splash_landscape='" + this.splashLandscape + "'" +
                ", custom_logo='" + this.customLogo + "'" +
                ", copy='" + this.copy + "'" +
                ", app_default_lang='null'" +
                ", xd_base='null'" +
                ", splash_portrait='" + this.splashPortrait + '\'' +
                ", splash_logo_background='null'" +
                ", vr_background='null'" +
                ", top_logo='null'" +
                ", hide_title=false" +
                ", tier_level=0" +
                ", about_languages=null" +
                ", about_description_list=null" +
                ", about_logo_list=null" +
                '}';
    }
}
