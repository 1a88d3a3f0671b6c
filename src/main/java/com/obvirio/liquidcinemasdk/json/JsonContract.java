/*
 * Defines the JSON layer's two sides: a view that shows a toast or an error code, and a presenter
 * with one parse call for a single project's JSON and one for a list JSON returning LcProjectInfo
 * objects.
 */
package com.obvirio.liquidcinemasdk.json;

import android.support.annotation.Nullable;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

import java.util.ArrayList;

public interface JsonContract {
    interface View {

        void showToast(String msg);

        void showErrorMsg(int code);
    }

    interface Presenter {

        /**
         * jsonUrl is the primary source and fallbackJsonUrl may be null.
         */
        public boolean parseProjectJson(String lang, String countryCode, LcProjectInfo lcProjectInfo, boolean isSynchronous, String jsonUrl, @Nullable String fallbackJsonUrl, boolean checkJsonDate, boolean forceIgnoreLiveCheck) throws Exception;

        public ArrayList<LcProjectInfo> parseListJson(String lang, String countryCode, @Nullable String listJsonUrl, boolean isSynchronous, boolean forceIgnoreLiveCheck) throws Exception;
    }
}
