/*
 * Shows the about screen. onCreate fixes the orientation from the smallest screen width, caps the
 * content column on wide screens and applies the shared typeface. It also wires the toolbar back
 * button and two image click handlers, and shows the installed version name. isPackageInstalled
 * reports whether the package manager knows a package by catching NameNotFoundException.
 */
package com.obvirio.liquidcinemasdk;

import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liquidcinemavr.arte360daydream.R;

public class AboutActivity
  extends AppCompatActivity
{
  private Toolbar toolbar;
  
  final boolean isPackageInstalled(String packageName)
  {
    PackageManager packageManager = getPackageManager();
    boolean installed;
    try
    {
      // The returned info is discarded; only whether the lookup throws decides the answer.
      packageManager.getPackageInfo(packageName, 1);
      installed = true;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      installed = false;
    }
    return installed;
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    int smallestWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
    if (smallestWidthDp >= 600) {
      // 0 is landscape and 1 is portrait, so tablets with a smallest width of 600dp or more are
      // locked to landscape.
      setRequestedOrientation(0);
    } else {
      setRequestedOrientation(1);
    }
    setContentView(R.layout.activity_about);
    LinearLayout layout = (LinearLayout)findViewById(R.id.ll_parent_inside_scroll);
    // For 650dp the column becomes 600dp wide and for 800dp it becomes 720dp; below 600dp the
    // layout keeps its own params. -2 is WRAP_CONTENT for the height.
    if ((smallestWidthDp >= 600) && (smallestWidthDp < 720)) {
      layout.setLayoutParams(new LinearLayout.LayoutParams((int)FileUtils.dpToPx(600.0F, this), -2));
    } else if (smallestWidthDp >= 720) {
      layout.setLayoutParams(new LinearLayout.LayoutParams((int)FileUtils.dpToPx(720.0F, this), -2));
    }
    // Loaded from assets once and kept in the static ConstantLc.tf, so later screens reuse the
    // same Typeface.
    if (ConstantLc.tf == null) {
      ConstantLc.tf = Typeface.createFromAsset(getAssets(), ApiConfig.INSTANCE.getRegularFontPath());
    }
    FileUtils.applyTypeface((ViewGroup)findViewById(R.id.ll_parent), ConstantLc.tf);
    this.toolbar = ((Toolbar)findViewById(R.id.toolbar_about));
    if (this.toolbar != null)
    {
      setSupportActionBar(this.toolbar);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
      this.toolbar.setNavigationOnClickListener(new AboutCloseClickListener(this));
    }
    // This fallback is shown if the package lookup below throws, since the exception is swallowed.
    String version = "1.0.0";
    try
    {
      version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }
    catch (Exception e) {}
    ((ImageView)findViewById(R.id.iv_about_contact_arte)).setOnClickListener(new AboutEmailClickListener(this));
    ((ImageView)findViewById(R.id.iv_about_liquidcinema)).setOnClickListener(new OpenUrlClickListener(this));
    ((TextView)findViewById(R.id.tv_app_version)).setText(version);
  }
}
