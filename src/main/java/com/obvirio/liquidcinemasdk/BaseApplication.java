/*
 * Application setup. MultiDex is installed when the base context is attached. On create, team id,
 * base URL and CMS flag are copied from ApiConfig into ConstantLc statics; then caches are
 * cleared, the database is created and download auto-resume is rescheduled.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.obvirio.liquidcinemasdk.downloadManager.DownloadAutoResumeJobService;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;

public class BaseApplication
  extends ProductionApplication
{
  /**
   * Static so it can be run with any Context; it uses the application context for cache clearing
   * and scheduling.
   */
  public static void initApplication(Context context)
  {
    Log.e("BaseApplication", "initApplication()");
    ConstantLc.JSON_CMS_TEAM = ApiConfig.INSTANCE.getTeamId();
    ConstantLc.JSON_LOCATION_BASE = ApiConfig.INSTANCE.getBaseUrl();
    ConstantLc.IS_CMS = ApiConfig.INSTANCE.isCmsEnabled();
    AppUtils.clearAllCaches(context.getApplicationContext());
    DatabaseCreator.getInstance().createDatabase(context);
    DownloadAutoResumeJobService.resetWaitTime();
    DownloadAutoResumeJobService.scheduleAutoResume(context.getApplicationContext(), -2);
  }
  
  protected void attachBaseContext(Context context)
  {
    super.attachBaseContext(context);
    // Must run in attachBaseContext, before onCreate loads classes that may sit in secondary dex
    // files.
    MultiDex.install(this);
  }
  
  public void onCreate()
  {
    super.onCreate();
    initApplication(this);
  }
}
