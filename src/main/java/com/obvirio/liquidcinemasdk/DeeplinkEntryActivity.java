/*
 * Opens the project named by a deep link. onCreate builds a JsonDownloadPresenter, takes the
 * project id from the link and asks the presenter to load projects; with no data or an empty
 * action it goes straight to MainActivity. Each results callback flattens the list into
 * ConstantLc.mLinearItems and opens DetailActivity at the first item whose id, sanitized or raw,
 * equals the link id. A cache match sets projectFound, so the server callback then does nothing.
 * The server callback falls back to MainActivity when nothing matches. Every launch stops
 * presenter work and finishes this activity.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.jsonDownload.AppSettingsHelper;
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadContract;
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadPresenter;
import com.obvirio.liquidcinemasdk.jsonDownload.data.CachedLcProjectDataSource;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository;

import java.util.ArrayList;

public class DeeplinkEntryActivity
  extends AppCompatActivity
  implements JsonDownloadContract.View
{
  private Activity activity;
  private boolean active = false;
  private JsonDownloadContract.Presenter presenter;
  private String projectId;
  private boolean projectFound = false;
  private String tag = getClass().getSimpleName();
  
  /**
   * The position is an index into the flattened list ConstantLc.mLinearItems, passed under the
   * "LayoutNewsAdapter:position" extra.
   */
  private void launchActivityAtPosition(int position, Class<?> activityClass)
  {
    if (this.presenter != null) {
      this.presenter.cancelWork();
    }
    Intent intent = new Intent(this.activity, activityClass);
    intent.putExtra("LayoutNewsAdapter:position", position);
    startActivity(intent);
    finish();
  }
  
  private void launchMainActivity()
  {
    if (this.presenter != null) {
      this.presenter.cancelWork();
    }
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }
  
  public boolean isActive()
  {
    return this.active;
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    // Set first so isActive is already true when loadLcProjects runs below.
    this.active = true;
    CachedLcProjectDataSource projectRepository = Injection.INSTANCE.provideLcProjectRepository(this);
    UserProfileRepository userProfileRepository = Injection.INSTANCE.provideUserProfileRepository(this);
    AppSettingsHelper appSettingsHelper = Injection.INSTANCE.provideLcProjectLocalDataSource(this);
    this.presenter = new JsonDownloadPresenter(projectRepository, userProfileRepository, this, appSettingsHelper);
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    String action = intent.getAction();
    String dataString = intent.getDataString();
    this.activity = this;
    // Both a data string and a non-empty action are needed; otherwise the main screen opens.
    if ((dataString != null) && (!action.isEmpty()))
    {
      try
      {
        // the project id is the last query value of the deep link
        this.projectId = dataString.substring(dataString.lastIndexOf("=") + 1);
        // If the link has no '=', lastIndexOf gives -1 and the whole data string becomes the id.
        this.presenter.loadLcProjects(true, null);
        return;
      }
      catch (Exception e)
      {
        // On failure the error is only logged, and the activity stays open with nothing launched.
        Log.e(this.tag, "URL intercept error:" + e.getMessage());
        return;
      }
    }
    launchMainActivity();
  }
  
  protected void onDestroy()
  {
    this.active = false;
    super.onDestroy();
    if (this.presenter != null) {
      this.presenter.cancelWork();
    }
  }
  
  /**
   * Empty, so an empty result or error message never navigates away from this screen.
   */
  public void showEmptyMessage() {}
  
  public void showErrorMsg(int messageRes) {}
  
  public void showItemsFromCache(ArrayList<LcProjectInfo> projects, boolean flag)
  {
    if ((projects != null) && (projects.size() > 0))
    {
      ConstantLc.setLinearItems(AppUtils.flattenProjects(projects));
      for (int i = 0; i < ConstantLc.mLinearItems.size(); i++)
      {
        // For each item the sanitized id is checked before the raw id, so the first item that
        // matches either form wins. For example, if item 2 matches, DetailActivity opens at
        // position 2.
        if (this.projectId.equals(FileUtils.sanitizeFileName(ConstantLc.mLinearItems.get(i).id)))
        {
          // Stops showItemsFromServer from launching a second screen for the same link.
          this.projectFound = true;
          launchActivityAtPosition(i, DetailActivity.class);
          return;
        }
        if (this.projectId.equals(ConstantLc.mLinearItems.get(i).id))
        {
          this.projectFound = true;
          launchActivityAtPosition(i, DetailActivity.class);
          return;
        }
      }
      return;
    }
    // If the cache is empty or has no match, the screen waits for the server results instead of
    // leaving.
  }
  
  public void showItemsFromServer(ArrayList<LcProjectInfo> projects, boolean flag)
  {
    // A match was already found in the cache, so server results are ignored.
    if (this.projectFound) {
      return;
    }
    if ((projects != null) && (projects.size() > 0))
    {
      ConstantLc.setLinearItems(AppUtils.flattenProjects(projects));
      for (int i = 0; i < ConstantLc.mLinearItems.size(); i++)
      {
        if (this.projectId.equals(FileUtils.sanitizeFileName(ConstantLc.mLinearItems.get(i).id)))
        {
          launchActivityAtPosition(i, DetailActivity.class);
          return;
        }
        if (this.projectId.equals(ConstantLc.mLinearItems.get(i).id))
        {
          launchActivityAtPosition(i, DetailActivity.class);
          return;
        }
      }
      // Server results contain no item with this id, so the main screen is the fallback.
      launchMainActivity();
      return;
    }
    launchMainActivity();
  }
  
  /**
   * Empty, so toast messages from the presenter are dropped on this screen.
   */
  public void showToast(String message) {}
}
