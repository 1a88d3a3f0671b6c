package com.obvirio.liquidcinemasdk.json;

import android.content.Context;
import android.support.annotation.Nullable;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.data.LcResourceInfo;

/**
 * Contract between the Vimeo presenter and the parsers that use it: the presenter fills projects
 * and resources from Vimeo video data and handles the Vimeo account.
 */
public interface VimeoContract {

    interface View {

        void onLogoutUpdate();

        void showVimeoAuthenticationSuccessful(@Nullable String clientName);

        void showVimeoAuthenticationFailedMessage();

        void showRequireProAccountMessage(String clientName);

        void showErrorMsg(int errorCode);

        void showToast(String message);
    }

    /**
     * Holds the Vimeo account and fills projects and resources; the account is signed in through
     * the authentication website and its redirect.
     */
    interface Presenter {

        /**
         * Fills videoInfo and lcResourceInfo from the Vimeo video vimeoId, read from the cache
         * under storagePath or fetched; with no token the app's own client is used.
         */
        void vimeoGetData(String storagePath, String vimeoId, String vimeoLanguage, LcProjectInfo videoInfo,
                          boolean isVisualTimeCode, @Nullable String token, boolean isDemo,
                          LcResourceInfo lcResourceInfo, int pictureWidth);

        void initialize(Context context);

        @Nullable
        String getUserName(Context context);

        @Nullable
        String getAuthenticationWebsiteUri(Context context);

        /**
         * uri is the redirect from the authentication website. It finishes the code grant that the
         * website started.
         */
        void handleRedirectCall(Context context, String uri);

        void logout(Context context);
    }
}
