/*
 * Second holder of shared names and state. It has intent actions and extra keys for download
 * notifications, preference keys and file names for branding images and download location, and
 * keys and a content URI for the admin app. It also holds mutable statics for customization, team
 * names and the current project list.
 */
package com.obvirio.liquidcinemasdk;

import android.net.Uri;

import com.obvirio.liquidcinemasdk.branding.data.CustomizationData;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

import java.util.ArrayList;

public final class Constants
{
  public static final String ACTION_TYPE = "com.obvirio.liquidcinemasdk.action.type";
  public static final String APP_KEY = "app_key";
  public static final String APP_VALUE = "app_value";
  public static final String AUTHORITY = "com.liquidcinema.admin.App";
  public static final String CLIENT_CURRENT_TEAM_KEY_SUPER = "lc_client_cur_team";
  public static final String CLIENT_TEAMS_KEY_SUPER = "lc_client_teams";
  public static final String CLIENT_TOKEN_KEY_SUPER = "lc_client_token";
  /**
   * Unlike the _SUPER constants, these start with the same values but can be reassigned at
   * runtime; the _SUPER fields keep the originals.
   */
  public static String CLIENT_CURRENT_TEAM_KEY = CLIENT_CURRENT_TEAM_KEY_SUPER;
  public static String CLIENT_TEAMS_KEY = CLIENT_TEAMS_KEY_SUPER;
  public static String CLIENT_TOKEN_KEY = CLIENT_TOKEN_KEY_SUPER;
  /**
   * Sentinel used where a numeric setting has no value.
   */
  public static int DEFAULT_EMPTY_VALUE = -1;
  /**
   * Written out literally rather than built from AUTHORITY and PATH, so changing either constant
   * does not update this URI.
   */
  public static Uri ADMIN_APP_CONTENT_URI = Uri.parse("content://com.liquidcinema.admin.App/apps");
  public static final String FILENAME_CUSTOMIZED_SPLASH_LANDSCAPE = "splash_landscape.png";
  public static final String FILENAME_CUSTOMIZED_SPLASH_PORTRAIT = "splash_portrait.png";
  public static final String FILENAME_CUSTOM_LOGO = "banner.png";
  public static final String FILENAME_FOOTER = "footer.png";
  public static final String FILENAME_HEADER = "header.png";
  public static final String KEY_CUSTOMIZED_SPLASH_LANDSCAPE = "customization_splash_logo_landscape";
  public static final String KEY_CUSTOMIZED_SPLASH_PORTRAIT = "customization_splash_logo_portrait";
  public static final String KEY_CUSTOM_COPY = "customization_copy";
  /**
   * Null until customization data is assigned elsewhere; readers must check for null.
   */
  public static CustomizationData CUSTOMIZATION_DATA = null;
  public static final String KEY_CUSTOM_LOGO = "customization_banner";
  public static final String KEY_DONWLOAD_LOCATION = "download_location";
  public static final String KEY_DONWLOAD_ROOT_LOCATION = "download_root_location";
  public static final String KEY_FOOTER = "customization_footer";
  public static final String KEY_FOOTER_URL = "customization_footer_url";
  public static final String KEY_HEADER = "customization_header";
  public static final String KEY_HEADER_URL = "customization_header_url";
  /**
   * These three extra keys share the package-name prefix, which keeps them apart from other apps'
   * extras.
   */
  public static final String NOTIFICATIONID_KEY = "com.obvirio.liquidcinemasdk.key.notificationid";
  public static final String PATH = "/apps";
  public static final String PROGRESS_KEY = "com.obvirio.liquidcinemasdk.key.KEY";
  public static final String TITLE_KEY = "com.obvirio.liquidcinemasdk.key.title";
  protected static boolean customizationEnabled = true;
  /**
   * Starts at -1, outside any valid list index.
   */
  protected static int currentProjectIndex = -1;
  /**
   * One shared, mutable list for the whole process.
   */
  protected static ArrayList<String> teamNames = new ArrayList();
  protected static boolean teamSelectionEnabled = true;
  /**
   * A separate list from ConstantLc.mLinearItems; setting one does not change the other.
   */
  public static ArrayList<LcProjectInfo> mItems;

  public abstract interface ACTION
  {
    public static final String DELETE_ACTION = "com.obvirio.liquidcinemasdk.action.delete";
    public static final String MAIN_ACTION = "com.obvirio.liquidcinemasdk.action.main";
    public static final String PAUSE_ACTION = "com.obvirio.liquidcinemasdk.action.pause";
    public static final String PLAY_ACTION = "com.obvirio.liquidcinemasdk.action.play";
    public static final String STARTFOREGROUND_ACTION = "com.obvirio.liquidcinemasdk.action.startforeground";
    public static final String STOPFOREGROUND_ACTION = "com.obvirio.liquidcinemasdk.action.stopforeground";
    public static final String UPDATE_ACTION = "com.obvirio.liquidcinemasdk.action.update";
  }
}
