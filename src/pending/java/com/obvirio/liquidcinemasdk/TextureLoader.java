package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.graphics.drawable.i;

import java.util.ArrayList;
import java.util.List;

public final class TextureLoader {
    /**
     * Decodes a drawable resource, turns it into a GL texture and records it under the given name.
     * It must run on the thread that owns the GL context, because the texture is created here.
     */
    private static void addTexture(Context context, ArrayList<TextureInterface> textureInfoList, List<GLTexture> textureList, final String name, int resource) {
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
        GLTexture texture = GLTexture.createFromBitmap(bitmap);
        // A failed texture creation is skipped silently: neither list gets an entry and nothing is
        // reported, so code looking a texture up by name must handle its absence.
        if (texture != null) {
            TextureInterface t = new TextureInterface();
            t.Name = name;
            t.TexId = texture.textureId;
            t.Width = texture.width;
            t.Heigth = texture.height;

            // The info entry and the GL texture are added together, so up to the logo both lists
            // hold matching entries at the same index.
            textureInfoList.add(t);

            textureList.add(texture);
        }
    }

    /**
     * Loads every UI icon texture, then the optional logo and, on the first run only, the help
     * dialog texture. The names given here are the keys that other code uses to find each texture.
     * The premium flag is not read.
     */
    static void loadVideoActivityTextures(Context context, ArrayList<TextureInterface> textureInfoList, List<GLTexture> textureList, VideoActivityInterface videoActivity, boolean premium) {
        addTexture(context, textureInfoList, textureList,"Previous", i.lc_icon_vr_previous);
        addTexture(context, textureInfoList, textureList,"PreviousHover", i.lc_icon_vr_previous_hover);
        addTexture(context, textureInfoList, textureList,"CCOn", i.lc_icon_subtitle);
        addTexture(context, textureInfoList, textureList,"CCOnHover", i.lc_icon_subtitle_hover);
        addTexture(context, textureInfoList, textureList,"CCOff", i.lc_icon_sub_01);
        addTexture(context, textureInfoList, textureList,"CCOffHover", i.lc_icon_sub_01_h);
        addTexture(context, textureInfoList, textureList,"Next", i.lc_icon_vr_next);
        addTexture(context, textureInfoList, textureList,"NextHover", i.lc_icon_vr_next_hover);
        addTexture(context, textureInfoList, textureList,"Pause", i.lc_icon_vr_pause);
        addTexture(context, textureInfoList, textureList,"PauseHover", i.lc_icon_vr_pause_hover);
        addTexture(context, textureInfoList, textureList,"Play", i.lc_icon_vr_play);
        addTexture(context, textureInfoList, textureList,"PlayHover", i.lc_icon_vr_play_hover);
        addTexture(context, textureInfoList, textureList,"ExternalHover", i.lc_icon_external);
        addTexture(context, textureInfoList, textureList,"Restart", i.lc_icon_restart);
        addTexture(context, textureInfoList, textureList,"RestartHover", i.lc_icon_restart_hover);
        addTexture(context, textureInfoList, textureList,"MainMenu", i.lc_icon_vr_menu);
        addTexture(context, textureInfoList, textureList,"MainMenuHover", i.lc_icon_vr_menu_hover);
        addTexture(context, textureInfoList, textureList,"Vol0", i.vol0);
        // The volume names state levels in percent, while the resources are numbered 0 to 3.
        addTexture(context, textureInfoList, textureList,"Vol33", i.vol1);
        addTexture(context, textureInfoList, textureList,"Vol66", i.vol2);
        addTexture(context, textureInfoList, textureList,"Vol100", i.vol3);

        addTexture(context, textureInfoList, textureList,"NextPage", i.icn_next_translucent);
        addTexture(context, textureInfoList, textureList,"NextPageHover", i.icn_next_white);
        addTexture(context, textureInfoList, textureList,"PreviousPage", i.icn_previous_translucent);
        addTexture(context, textureInfoList, textureList,"PreviousPageHover", i.icn_previous_white);
        addTexture(context, textureInfoList, textureList,"MenuPlay", i.icn_play);
        addTexture(context, textureInfoList, textureList,"MenuPlayHover", i.icn_play_hover);
        addTexture(context, textureInfoList, textureList,"Download", i.lc_download_1);
        addTexture(context, textureInfoList, textureList,"DownloadOff", i.lc_download_1_disabled);
        addTexture(context, textureInfoList, textureList,"Downloading", i.lc_download_2);
        addTexture(context, textureInfoList, textureList,"DownloadCancel", i.lc_download_3);
        addTexture(context, textureInfoList, textureList,"DraftMode", i.icn_draft_nodpi);
        addTexture(context, textureInfoList, textureList,"GeoBlock", i.icn_geoblock_nodpi);
        addTexture(context, textureInfoList, textureList,"NoPoster", i.lc_no_poster);

        addTexture(context, textureInfoList, textureList,"lcNextSkip", i.lc_next_skip_translucent);
        addTexture(context, textureInfoList, textureList,"lcNextSkipHover", i.lc_next_skip_translucent_hover);
        addTexture(context, textureInfoList, textureList,"lcNext", i.lc_next_translucent);
        addTexture(context, textureInfoList, textureList,"lcNextDisabled", i.lc_next_translucent_disabled);
        addTexture(context, textureInfoList, textureList,"lcNextHover", i.lc_next_translucent_hover);
        addTexture(context, textureInfoList, textureList,"lcPrevSkip", i.lc_previous_skip_translucent);
        addTexture(context, textureInfoList, textureList,"lcPrevSkipHover", i.lc_previous_skip_translucent_hover);
        addTexture(context, textureInfoList, textureList,"lcPrev", i.lc_previous_translucent);
        addTexture(context, textureInfoList, textureList,"lcPrevDisabled", i.lc_previous_translucent_disabled);
        addTexture(context, textureInfoList, textureList,"lcPrevHover", i.lc_previous_translucent_hover);
        addTexture(context, textureInfoList, textureList,"lcBack", i.lc_arrow_back);
        addTexture(context, textureInfoList, textureList,"lcBackHover", i.lc_arrow_back_hover);
        addTexture(context, textureInfoList, textureList,"lcDuration", i.lc_menu_icn_duration);
        addTexture(context, textureInfoList, textureList,"lcIcnSub", i.lc_menu_icn_sub);
        addTexture(context, textureInfoList, textureList,"lcVideoCount", i.lc_video_count_bg);
        addTexture(context, textureInfoList, textureList,"lcInfo", i.lc_info);
        addTexture(context, textureInfoList, textureList,"lcInfoHover", i.lc_info_hover);
        addTexture(context, textureInfoList, textureList,"lcPlay", i.lc_play);
        addTexture(context, textureInfoList, textureList,"lcPlayHover", i.lc_play_hover);

        addTexture(context, textureInfoList, textureList,"lcDownloadStart", i.lc_download_start);
        addTexture(context, textureInfoList, textureList,"lcDownloadProgress", i.lc_download_progress);
        addTexture(context, textureInfoList, textureList,"lcDownloadProgress2", i.lc_download_progress2);
        addTexture(context, textureInfoList, textureList,"lcDownloadDone", i.lc_download_done);
        addTexture(context, textureInfoList, textureList,"lcDownloadStop", i.lc_download_stop);
        addTexture(context, textureInfoList, textureList,"lcDownloadDelete", i.lc_download_delete);
        addTexture(context, textureInfoList, textureList,"lcCollectionIcon", i.lc_collection_red);

        //logo
        GLTexture logoTexture = videoActivity.showLogoOnMainPage();
        // The logo goes only into the GL texture list and gets no TextureInterface entry, so the
        // two lists differ in length whenever a logo is present.
        if (logoTexture != null) {
            textureList.add(logoTexture);
        }

        // the help dialog texture is loaded only the first time
        try {
            // The flag is set before the texture is added, so the help dialog texture loads at
            // most once per install even if decoding or upload fails afterwards.
            if (!FileUtils.getBooleanPref(context, "is_tutorial_shown", false)) {
                FileUtils.setBooleanPref(context, "is_tutorial_shown", true);
                addTexture(context, textureInfoList, textureList,"DialogHelp", i.tutorial);
            }
        } catch (Exception e) {

        }
    }
}
