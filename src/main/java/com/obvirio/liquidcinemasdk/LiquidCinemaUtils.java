/*
 * Gathers small helpers for sharing, device-mode layout and usage reporting. Sharing either
 * launches ShareActivity with an optional token or builds a localized share message around the
 * deep link. Playback is reported two ways: trackPlay sends screen, gesture and custom variables
 * to the AT Internet tracker, and reportStreaming builds an Estat streaming tagger on the UI
 * thread and sends its event from a background thread. Both reporting paths label data with the
 * same reduced language code from getLanguageCode. isActivated combines the CMS switch with the
 * stored user token.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.atinternet.tracker.Configuration;
import com.atinternet.tracker.CustomVar;
import com.atinternet.tracker.Tracker;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.liquidcinemavr.arte360daydream.R;

import fr.evdevio.mesure.library.android.CustomMetas;
import fr.evdevio.mesure.library.android.EstatStreamingTagger;
import fr.evdevio.mesure.library.android.EstatTaggerFactory;
import fr.evdevio.mesure.library.android.StreamingType;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * AT Internet Tracking and some methods to use
 */

public class LiquidCinemaUtils {

    public String value;
    public boolean enabled;

    /**
     * Writes urlParameters as the raw POST body, then reads the response to the end so the request
     * completes. Any network or HTTP failure propagates to the caller as an exception.
     */
    protected static void postForm(String url, String urlParameters) throws Exception {
        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", ConstantLc.USER_AGENT);
        con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

        con.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(con.getOutputStream());
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();

        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();
    }

    public static void startShare(Activity activity, String token) {

        Intent intent = new Intent(activity, ShareActivity.class);

        // The uid extra is only attached for a non-null, non-empty token, so ShareActivity must
        // handle its absence.
        if(!TextUtils.isEmpty(token)) {
            intent.putExtra("uid", token);
        }

        activity.startActivity(intent, null);
    }

    public static String buildShareText(Activity activity, String token) {
        String suffix = "";
        // Unlike startShare, only null is excluded here: token "abc" gives the deep link plus
        // "?id=abc", while an empty token still appends "?id=".
        if(token != null) {
            suffix = "?id=" + token;
        }

        return String.format(
                activity.getString(R.string.share_app_android_only),
                activity.getText(R.string.deeplink_schema_link) + suffix
        );
    }


    /**
     * VideoType: XITI stuff
     * */

    public static void trackPlay(final ConstantLc.VideoType videoType, String chapterName, Activity activity) {

        // Only streamed or downloaded playback is reported; any other video type is silently
        // ignored.
        if (videoType == ConstantLc.VideoType.STREAM || videoType == ConstantLc.VideoType.DOWNLOADED) {
            try {
                // Get the Tracker from the application
                CustomApplication application = (CustomApplication) activity.getApplication();
                final Tracker tracker = application.getTracker();
                String languageLocal = getLanguageCode();
                // For chapter "intro" under a French locale this yields "intro_fr_daydream".
                String locationPage = chapterName + "_" + languageLocal + "_daydream";

                tracker.setParam("p", locationPage);
                tracker.Screens().add(chapterName).setLevel2(1);
                tracker.Gestures().add("play").setLevel2(1).sendTouch();

                String model = activity.getResources().getBoolean(R.bool.isTablet) ? "Tablet":"Smartphone";
                // Custom variable slots 1 to 3 carry device class, language and platform, so
                // reports that read them depend on this numbering.
                tracker.CustomVars().add(1, model, CustomVar.CustomVarType.Screen);
                tracker.CustomVars().add(2, languageLocal, CustomVar.CustomVarType.Screen);
                tracker.CustomVars().add(3, "Daydream", CustomVar.CustomVarType.Screen);
                // Get userId
                tracker.getUserId(new TrackerUserIdCallback(chapterName));

                Configuration config = tracker.getConfiguration();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("xitiTrack: ");
                stringBuilder.append(config);

                tracker.dispatch();
            } catch (Exception xe) {
                Log.e("Xiti", "Xiti track error: " + xe.getMessage());
            }
        }
    }

    static public boolean isActivated(Context context) {
        // Both conditions must hold: with the CMS disabled, a stored token still reports not
        // activated.
        return ApiConfig.INSTANCE.isCmsEnabled() && !TextUtils.isEmpty(Injection.INSTANCE.provideUserProfileRepository(context).getToken());
    }


    public static void setActivationBackground(Boolean landscapeMode, LinearLayout landscapeModeLayout) {
        if (landscapeMode) {
            landscapeModeLayout.setBackgroundResource(R.drawable.lc_activation_bg_landscape);
        } else {
            landscapeModeLayout.setBackgroundResource(R.drawable.lc_activation_bg);
        }
    }



    @SuppressWarnings("deprecation")
    public static void reportStreaming(final String mediaName, final int mediaPosition,
                                      final String pSiteCode, final int pPlayer,
                                      final int pStreaming, final int pPosition,
                                      final int pEventType, final LcProjectInfo mInfoPe,
                                      final boolean defVrstatus, final boolean subtitleSTag,
                                      final boolean isTablet, final boolean prefersHigherResolution,
                                      Activity activity) {

        // The tagger is always built on the main thread: a caller already on the main looper runs
        // it directly, any other thread posts it through the activity.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LiquidCinemaUtils.sendStreamingTag(mediaName, mediaPosition, pPlayer,
                    pStreaming, pPosition, pEventType, mInfoPe, defVrstatus,
                    subtitleSTag, isTablet, prefersHigherResolution);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LiquidCinemaUtils.sendStreamingTag(mediaName, mediaPosition, pPlayer,
                            pStreaming, pPosition, pEventType, mInfoPe, defVrstatus,
                            subtitleSTag, isTablet, prefersHigherResolution);
                }
            });
        }
    }

    private static void sendStreamingTag(final String mediaName, final int mediaPosition, final int pPlayer,
                                         final int pStreaming, final int pPosition, int pEventType,
                                         final LcProjectInfo mInfoPe, final boolean defVrstatus,
                                         final boolean subtitleSTag, final boolean isTablet,
                                         final boolean prefersHigherResolution) {
        StreamingType mainStreaming;
        // Only the value 1 means live; every other value, including 0 or negative numbers, is
        // treated as replay.
        if (pStreaming == 1) {
            mainStreaming = StreamingType.LIVE;
        } else {
            mainStreaming = StreamingType.REPLAY;
        }

        PositionCallbackImpl mainPositionCallback = new PositionCallbackImpl(pPosition);
        CustomMetas mainCustomMetas = new CustomMetas();
        String mainLanguageCode = getLanguageCode();
        mainCustomMetas.setLevel1(mainLanguageCode);

        // "4k" is reported only when a 4K download size exists and the user prefers higher
        // resolution; either condition failing falls back to "2k". mInfoPe is read here and below,
        // so it must not be null.
        if (mInfoPe.videosDownload4KSize == 0 || !prefersHigherResolution) {
            mainCustomMetas.setLevel2("2k");
        } else {
            mainCustomMetas.setLevel2("4k");
        }

        if (defVrstatus) {
            mainCustomMetas.setLevel3("VR");
        } else {
            mainCustomMetas.setLevel3("-");
        }

        if (subtitleSTag) {
            mainCustomMetas.setLevel4("SUB");
        } else {
            mainCustomMetas.setLevel4("-");
        }

        // The project id fills both level 5 and, below, the media content id, so the two always
        // match.
        mainCustomMetas.setLevel5(mInfoPe.id);
        mainCustomMetas.setMediaGenre("VR_documentary");
        mainCustomMetas.setMediaProvider("");

        EstatStreamingTagger streamingTagger = EstatTaggerFactory.create("YOUR_ESTAT_SERIAL", mediaName, mediaPosition,
                                                                         mInfoPe.id, pPlayer, mainStreaming,
                                                                         mainPositionCallback, mainCustomMetas);


        // The tagger's level 1 is the device class, separate from the language stored in the
        // custom metas' level 1.
        if (isTablet) {
            streamingTagger.setNewLevel1("TABLET");
        } else {
            streamingTagger.setNewLevel1("MOBILE");
        }

        streamingTagger.setNewLevel2("Daydream");
        streamingTagger.setMediaContentId(mInfoPe.id);
        streamingTagger.setMediaDiffMode("TVOD");
        streamingTagger.setMediaChannel("950");

        // The event itself is sent on a new thread, so this call returns without waiting for the
        // report to finish.
        new Thread(new EstatEventSender(pEventType, streamingTagger)).start();
    }

    /**
     * Maps the default locale to one of five supported languages or "en"; for example "pt" or "ja"
     * both become "en", keeping analytics labels within a fixed set.
     */
    private static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals("fr")) {
            return "fr";
        } else if (language.equals("de")) {
            return "de";
        } else if (language.equals("es")) {
            return "es";
        } else if (language.equals("pl")) {
            return "pl";
        } else if (language.equals("it")) {
            return "it";
        } else {
            return "en";
        }
    }

}
