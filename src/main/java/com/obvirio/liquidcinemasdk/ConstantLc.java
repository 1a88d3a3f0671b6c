/*
 * Holds app-wide constants and mutable static state. This covers client, project-type and renderer
 * codes, download error codes, folder and file names, preference keys, language names, the shared
 * typeface and the current flattened project list. The static block fills the language map and
 * builds every CMS endpoint by appending a path to JSON_LOCATION_BASE, as that field stood when
 * the class was initialized. server applies the optional content.server system property to that
 * base URL.
 */
package com.obvirio.liquidcinemasdk;

import android.graphics.Typeface;
import android.os.Build;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ConstantLc
{
  /**
   * Shares the value 14 with CLIENT_NUM_ATT, so the two cannot both be separate cases in one
   * switch.
   */
  public static final int CLIENT_NUM_ADMIN = 14;
  public static final int CLIENT_NUM_ANTHROPOCENE = 12;
  public static final int CLIENT_NUM_ARTE = 1;
  public static final int CLIENT_NUM_ATT = 14;
  public static final int CLIENT_NUM_BBC = 10;
  public static final int CLIENT_NUM_CREAM = 5;
  public static final int CLIENT_NUM_EAA = 6;
  public static final int CLIENT_NUM_EQUATOR = 11;
  public static final int CLIENT_NUM_JOVRNALISM = 7;
  public static final int CLIENT_NUM_KONCEPTVR = 3;
  public static final int CLIENT_NUM_LIQUID = 2;
  public static final int CLIENT_NUM_MDR = 8;
  public static final int CLIENT_NUM_NORTHPASS = 9;
  public static final int CLIENT_NUM_SDK = 0;
  public static final int CLIENT_NUM_THREESIXTYFLIX = 13;
  public static final int CLIENT_NUM_ZDF = 4;
  public static final int DISMISS_NOTIFICATION_SEC = 10;
  public static final String EXTRA_LINEAR_POSITION = "extra_linear_position";
  public static final String EXTRA_SHOW_VIDEO_OR_MAIN = "extra_show_video_or_main";
  public static final String FILENAME_STILLBRANCH_BACKGROUND = "still_menu_background.jpg";
  public static final String FOLDER_DOWNLOADS = "/downloads/";
  public static final String FOLDER_JSON = "/json/";
  /**
   * Same string as FOLDER_JSON, so both name one folder.
   */
  public static final String FOLDER_JSON_VALIDATION = "/json/";
  public static boolean IS_CMS = false;
  public static final String IS_FROMEADMIN = "is_from_admin";
  public static final int IS_LANGUAGE_CHANGED = 57;
  public static final String IS_LOCAL = "extra_IS_LOCAL";
  public static final int IS_TEAM_CHANGED = 56;
  public static String JSON_CMS_TEAM = null;
  public static String JSON_CMS_TOKEN = "";
  /**
   * Final and assigned only in the static block below.
   */
  public static final String JSON_LOCATION_CMS_AUTHENTICATE;
  /**
   * This initializer appears before the static block, so it runs first and the derived URLs below
   * are built from its result.
   */
  public static String JSON_LOCATION_BASE = server("http://content.example/");
  public static String JSON_LOCATION_CMS_LIST;
  public static String JSON_LOCATION_CMS_PROJECT_BRANCHING_PRIVATE;
  public static String JSON_LOCATION_CMS_PROJECT_BRANCHING_PUBLIC;
  public static String JSON_LOCATION_CMS_PROJECT_COLLECTION_PRIVATE;
  public static String JSON_LOCATION_CMS_PROJECT_COLLECTION_PUBLIC;
  /**
   * A query prefix; the token is appended after the '='.
   */
  public static String JSON_LOCATION_CMS_TOKEN_QUERY = "api_token=";
  public static String JSON_STORAGE_LOCATION;
  public static final String KEY_IS_ADMIN_ENABLED = "is_admin_enabled";
  public static final String KEY_IS_WIFI_ONLY = "is_wifi_only";
  protected static float NEW_DOWNLOAD_PERIOD = 30.0F;
  public static int NUMBER_OF_VIDEO_NO_SHOW = 0;
  /**
   * Keys are language codes, plus two labels that map to themselves.
   */
  public static final Map<String, String> LANGUAGE_DICTIONARY = new HashMap();
  static boolean initialized = false;
  public static ArrayList<LcProjectInfo> mLinearItems;
  public static final int PROJECTTYPE_COLLECTION = 2;
  public static final int PROJECTTYPE_LIVE = 1;
  public static final int PROJECTTYPE_STANDALONE = 3;
  public static final int PROJECTTYPE_Video = 0;
  public static final int RENDERER_TYPE_LC = 0;
  public static final int RENDERER_TYPE_NORTHPASS = 3;
  public static final int RENDERER_TYPE_SDK = 1;
  public static final int RENDERER_TYPE_WSJ = 2;
  public static final int RENDER_UPDATE_MENU = 2;
  public static final int RENDER_UPDATE_STILL = 1;
  public static final int RENDER_UPDATE_VIDEO = 0;
  public static final String SHARE_GPU_KEY = "gpu_name";
  public static String SIXDIGITTOKEN_GET_ACTIVATION_URL = "https://support.example/activating-android/";
  /**
   * Built once at class initialization, so a later change to the default locale is not reflected.
   */
  public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + ";" + Locale.getDefault().toString() + "; " + Build.DEVICE + "/" + Build.ID + ")";
  /**
   * Null until first set; AboutActivity fills it lazily from an asset font.
   */
  public static Typeface tf;
  /**
   * Frame rate of the current event XML, as EventXmlParser.loadFps reads it; 30 until then.
   */
  public static float defaultTimeout = 30.0F;
  
  static
  {
    LANGUAGE_DICTIONARY.put("en", "English");
    LANGUAGE_DICTIONARY.put("System Default", "System Default");
    LANGUAGE_DICTIONARY.put("All others", "All others");
    LANGUAGE_DICTIONARY.put("fr", "French");
    LANGUAGE_DICTIONARY.put("de", "German");
    LANGUAGE_DICTIONARY.put("ja", "Japanese");
    LANGUAGE_DICTIONARY.put("pl", "Polish");
    LANGUAGE_DICTIONARY.put("es", "Spanish");
    LANGUAGE_DICTIONARY.put("ar", "Arabic");
    // The %1$s placeholder is meant for String.format, with a team id filling the path segment.
    JSON_STORAGE_LOCATION = JSON_LOCATION_BASE + "public/teams/%1$s/projects/";
    JSON_LOCATION_CMS_LIST = JSON_LOCATION_BASE + "api/projects";
    JSON_LOCATION_CMS_PROJECT_BRANCHING_PUBLIC = JSON_LOCATION_BASE + "api/published/branching/";
    JSON_LOCATION_CMS_PROJECT_BRANCHING_PRIVATE = JSON_LOCATION_BASE + "api/branching/";
    JSON_LOCATION_CMS_PROJECT_COLLECTION_PUBLIC = JSON_LOCATION_BASE + "api/published/collections/";
    JSON_LOCATION_CMS_PROJECT_COLLECTION_PRIVATE = JSON_LOCATION_BASE + "api/collections/";
    JSON_LOCATION_CMS_AUTHENTICATE = JSON_LOCATION_BASE + "authenticate";
  }

  /**
   * The URL with its scheme, host and port replaced by the Java system property "content.server"
   * (e.g. -Dcontent.server=http://127.0.0.1:8080, the stand-in server in stubs/server); without
   * the property, the URL as given.
   */
  public static String server(String url)
  {
    // Read on every call, so the property must be set before class initialization to affect the
    // URLs built in the static block.
    String server = System.getProperty("content.server");
    if (server == null) {
      return url;
    }
    int pathStart = url.indexOf('/', url.indexOf("://") + 3);
    // Trailing slashes are stripped from the property value so the join never produces "//".
    return server.replaceAll("/+$", "") + (pathStart < 0 ? "/" : url.substring(pathStart));
  }
  
  /**
   * Stores the caller's list itself; later changes to that list show through mLinearItems.
   */
  public static void setLinearItems(ArrayList<LcProjectInfo> linearItems)
  {
    mLinearItems = linearItems;
  }

  abstract interface CONNECTIONSTATE
  {
    public static final int MOBILE = 1;
    public static final int NO_TCONNECTION = 0;
    public static final int WIFI = 2;
  }

  abstract interface DIALOG_CLICK
  {
    public static final int DELETE = 3;
    public static final int EXIT_6GRID = 5;
    public static final int EXIT_VIDEO = 6;
    public static final int NO_WIFI = 0;
    public static final int UP_NEXT = 7;
  }

  public abstract interface DONWLOADIN_ERROR
  {
    public static final int BAD_REQUEST = -116;
    public static final int CONNECTION_TIMED_OUT = -104;
    public static final int DOWNLOAD_INTERRUPTED = -118;
    public static final int ENQUEUE_ERROR = -117;
    public static final int FILE_ALREADY_CREATED = -112;
    public static final int FILE_NOT_CREATED = -102;
    public static final int FILE_NOT_FOUND = -111;
    public static final int HTTP_NOT_FOUND = -106;
    public static final int ILLEGAL_STATE = -109;
    public static final int INVALID_STATUS = -114;
    /**
     * The only positive code in this group; all the others are negative.
     */
    public static final int N0_STORAGE_SPACE = 6;
    public static final int NOT_USABLE = -115;
    public static final int REQUEST_ALREADY_EXIST = -113;
    public static final int SERVER_ERROR = -110;
    public static final int THREAD_INTERRUPTED = -103;
    public static final int UNKNOWN = -101;
    public static final int UNKNOWN_HOST = -105;
    public static final int WRITE_PERMISSION_DENIED = -107;
  }

  abstract interface DOWNLOADSTATE
  {
    public static final int DOWNLOADED = 2;
    public static final int DOWNLOADING = 1;
    public static final int NOT_DOWNLOAD = 0;
    public static final int PAUSED = 3;
  }

  public abstract interface LANGUAGE
  {
    public static final String KEY = "app_language";
  }

  /**
   * Where a video comes from: streamed, downloaded, or one of the demo variants.
   */
  public enum VideoType
  {
    UNKNOWN,  STREAM,  DOWNLOADED,  DEMO_FROM_LOCAL,  DEMO_STREAM,  DEMO_DOWNLOADED;
  
    private VideoType() {}
  }
}
