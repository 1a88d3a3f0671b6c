/*
 * Adds analytics to the base application. After the base onCreate runs, it creates the AT Internet
 * tracker through getTracker, initializes the Estat tagger and Adjust, and registers activity
 * lifecycle callbacks.
 */
package com.obvirio.liquidcinemasdk;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;

public class CustomApplication
  extends BaseApplication
{
  private Tracker tracker;
  
  /**
   * Creates the tracker on first call and returns the same one after that.
   */
  public final Tracker getTracker()
  {
    if (this.tracker == null) {
      this.tracker = ATInternet.getInstance().getTracker("arte360_tracker", new TrackerListener(this));
    }
    return this.tracker;
  }
  
  public void onCreate()
  {
    super.onCreate();
    this.tracker = getTracker();
    fr.evdevio.mesure.library.android.EstatTaggerFactory.init(this);
    Adjust.onCreate(new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "sandbox"));
    registerActivityLifecycleCallbacks(new LifecycleCallbacks());
  }
}
