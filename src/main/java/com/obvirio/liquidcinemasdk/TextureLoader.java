/*
 * Decodes drawable resources into textures and records each one in two caller-owned lists: a
 * TextureInterface entry holding a string key, texture id and size, and the GLTexture object
 * itself. loadVideoActivityTextures calls addTexture once per icon in a fixed order, then appends
 * an optional logo texture supplied by the video activity. Last, it adds a tutorial texture only
 * while a stored boolean preference is still false. Both lists are only appended to here, never
 * cleared, so calling the loader twice on the same lists duplicates every entry.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.liquidcinemavr.arte360daydream.R;

import java.util.ArrayList;
import java.util.List;

public final class TextureLoader {
    /**
     * Decodes one resource and turns it into a texture. When createFromBitmap returns null,
     * neither list changes, so that key is simply absent from textureInfoList rather than present
     * with an invalid id.
     */
    private static void addTexture(Context context, ArrayList<TextureInterface> textureInfoList, List<GLTexture> textureList, final String name, int resource) {
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
        GLTexture texture = GLTexture.createFromBitmap(bitmap);
        if (texture != null) {
            TextureInterface t = new TextureInterface();
            t.Name = name;
            // The metadata copies the id and dimensions from the created texture, not from the
            // decoded bitmap, so it reflects whatever size GLTexture reports.
            t.TexId = texture.textureId;
            t.Width = texture.width;
            t.Heigth = texture.height;

            // The info entry and the texture are appended together inside the same non-null
            // branch. For entries made by this method, the two lists therefore grow in step: the
            // tenth successful addTexture puts its info at index 9 and its texture at index 9, if
            // both lists started empty.
            textureInfoList.add(t);

            textureList.add(texture);
        }
    }

    /**
     * Loads every icon texture used by the video screens. Each call appends to the given lists in
     * the order written, so positions depend on this order and on any earlier contents of the
     * lists. Most keys come in pairs, a normal state and a "Hover" state, for example "Play" and
     * "PlayHover". The premium argument is not read in this body.
     */
    static void loadVideoActivityTextures(Context context, ArrayList<TextureInterface> textureInfoList, List<GLTexture> textureList, VideoActivityInterface videoActivity, boolean premium) {
        addTexture(context, textureInfoList, textureList,"Previous", R.drawable.lc_icon_vr_previous);
        addTexture(context, textureInfoList, textureList,"PreviousHover", R.drawable.lc_icon_vr_previous_hover);
        addTexture(context, textureInfoList, textureList,"CCOn", R.drawable.lc_icon_subtitle);
        addTexture(context, textureInfoList, textureList,"CCOnHover", R.drawable.lc_icon_subtitle_hover);
        addTexture(context, textureInfoList, textureList,"CCOff", R.drawable.lc_icon_sub_01);
        addTexture(context, textureInfoList, textureList,"CCOffHover", R.drawable.lc_icon_sub_01_h);
        addTexture(context, textureInfoList, textureList,"Next", R.drawable.lc_icon_vr_next);
        addTexture(context, textureInfoList, textureList,"NextHover", R.drawable.lc_icon_vr_next_hover);
        addTexture(context, textureInfoList, textureList,"Pause", R.drawable.lc_icon_vr_pause);
        addTexture(context, textureInfoList, textureList,"PauseHover", R.drawable.lc_icon_vr_pause_hover);
        addTexture(context, textureInfoList, textureList,"Play", R.drawable.lc_icon_vr_play);
        addTexture(context, textureInfoList, textureList,"PlayHover", R.drawable.lc_icon_vr_play_hover);
        addTexture(context, textureInfoList, textureList,"ExternalHover", R.drawable.lc_icon_external);
        addTexture(context, textureInfoList, textureList,"Restart", R.drawable.lc_icon_restart);
        addTexture(context, textureInfoList, textureList,"RestartHover", R.drawable.lc_icon_restart_hover);
        addTexture(context, textureInfoList, textureList,"MainMenu", R.drawable.lc_icon_vr_menu);
        addTexture(context, textureInfoList, textureList,"MainMenuHover", R.drawable.lc_icon_vr_menu_hover);
        // The four volume keys are named by percentage steps (0, 33, 66, 100) while their
        // resources are numbered 0 to 3.
        addTexture(context, textureInfoList, textureList,"Vol0", R.drawable.vol0);
        addTexture(context, textureInfoList, textureList,"Vol33", R.drawable.vol1);
        addTexture(context, textureInfoList, textureList,"Vol66", R.drawable.vol2);
        addTexture(context, textureInfoList, textureList,"Vol100", R.drawable.vol3);

        addTexture(context, textureInfoList, textureList,"NextPage", R.drawable.icn_next_translucent);
        addTexture(context, textureInfoList, textureList,"NextPageHover", R.drawable.icn_next_white);
        addTexture(context, textureInfoList, textureList,"PreviousPage", R.drawable.icn_previous_translucent);
        addTexture(context, textureInfoList, textureList,"PreviousPageHover", R.drawable.icn_previous_white);
        addTexture(context, textureInfoList, textureList,"MenuPlay", R.drawable.icn_play);
        addTexture(context, textureInfoList, textureList,"MenuPlayHover", R.drawable.icn_play_hover);
        addTexture(context, textureInfoList, textureList,"Download", R.drawable.lc_download_1);
        addTexture(context, textureInfoList, textureList,"DownloadOff", R.drawable.lc_download_1_disabled);
        addTexture(context, textureInfoList, textureList,"Downloading", R.drawable.lc_download_2);
        addTexture(context, textureInfoList, textureList,"DownloadCancel", R.drawable.lc_download_3);
        addTexture(context, textureInfoList, textureList,"DraftMode", R.drawable.icn_draft_nodpi);
        addTexture(context, textureInfoList, textureList,"GeoBlock", R.drawable.icn_geoblock_nodpi);
        addTexture(context, textureInfoList, textureList,"NoPoster", R.drawable.lc_no_poster);

        // Keys from here on use an "lc" prefix, and some add a "Disabled" variant besides the
        // hover state.
        addTexture(context, textureInfoList, textureList,"lcNextSkip", R.drawable.lc_next_skip_translucent);
        addTexture(context, textureInfoList, textureList,"lcNextSkipHover", R.drawable.lc_next_skip_translucent_hover);
        addTexture(context, textureInfoList, textureList,"lcNext", R.drawable.lc_next_translucent);
        addTexture(context, textureInfoList, textureList,"lcNextDisabled", R.drawable.lc_next_translucent_disabled);
        addTexture(context, textureInfoList, textureList,"lcNextHover", R.drawable.lc_next_translucent_hover);
        addTexture(context, textureInfoList, textureList,"lcPrevSkip", R.drawable.lc_previous_skip_translucent);
        addTexture(context, textureInfoList, textureList,"lcPrevSkipHover", R.drawable.lc_previous_skip_translucent_hover);
        addTexture(context, textureInfoList, textureList,"lcPrev", R.drawable.lc_previous_translucent);
        addTexture(context, textureInfoList, textureList,"lcPrevDisabled", R.drawable.lc_previous_translucent_disabled);
        addTexture(context, textureInfoList, textureList,"lcPrevHover", R.drawable.lc_previous_translucent_hover);
        addTexture(context, textureInfoList, textureList,"lcBack", R.drawable.lc_arrow_back);
        addTexture(context, textureInfoList, textureList,"lcBackHover", R.drawable.lc_arrow_back_hover);
        addTexture(context, textureInfoList, textureList,"lcDuration", R.drawable.lc_menu_icn_duration);
        addTexture(context, textureInfoList, textureList,"lcIcnSub", R.drawable.lc_menu_icn_sub);
        addTexture(context, textureInfoList, textureList,"lcVideoCount", R.drawable.lc_video_count_bg);
        addTexture(context, textureInfoList, textureList,"lcInfo", R.drawable.lc_info);
        addTexture(context, textureInfoList, textureList,"lcInfoHover", R.drawable.lc_info_hover);
        addTexture(context, textureInfoList, textureList,"lcPlay", R.drawable.lc_play);
        addTexture(context, textureInfoList, textureList,"lcPlayHover", R.drawable.lc_play_hover);

        addTexture(context, textureInfoList, textureList,"lcDownloadStart", R.drawable.lc_download_start);
        addTexture(context, textureInfoList, textureList,"lcDownloadProgress", R.drawable.lc_download_progress);
        addTexture(context, textureInfoList, textureList,"lcDownloadProgress2", R.drawable.lc_download_progress2);
        addTexture(context, textureInfoList, textureList,"lcDownloadDone", R.drawable.lc_download_done);
        addTexture(context, textureInfoList, textureList,"lcDownloadStop", R.drawable.lc_download_stop);
        addTexture(context, textureInfoList, textureList,"lcDownloadDelete", R.drawable.lc_download_delete);
        addTexture(context, textureInfoList, textureList,"lcCollectionIcon", R.drawable.lc_collection_red);

        //logo
        GLTexture logoTexture = videoActivity.showLogoOnMainPage();
        // The logo is appended only to textureList, with no TextureInterface entry. Any texture
        // added after it, such as the tutorial, sits one index further along in textureList than
        // its info entry does in textureInfoList.
        if (logoTexture != null) {
            textureList.add(logoTexture);
        }

        // the help dialog texture is loaded only the first time
        try {
            // The flag is written as true before the tutorial texture is loaded. If addTexture
            // then throws, the empty catch swallows the exception, the flag stays true, and the
            // tutorial is not attempted on later calls. An exception while reading the preference
            // also skips the tutorial for this call without reaching the caller.
            if (!FileUtils.getBooleanPref(context, "is_tutorial_shown", false)) {
                FileUtils.setBooleanPref(context, "is_tutorial_shown", true);
                // "DialogHelp" is the last texture added, so on the first run it is at the end of
                // textureInfoList. Later runs have no such entry.
                addTexture(context, textureInfoList, textureList,"DialogHelp", R.drawable.tutorial);
            }
        } catch (Exception e) {

        }
    }
}
