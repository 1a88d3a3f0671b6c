/*
 * Hosts the project list fragment next to a navigation drawer. onCreate fixes the orientation from
 * the screen's smallest width and sets the shared typeface, toolbar and drawer. It also prepares
 * the storage folders, reads the Wi-Fi preference and may show a tutorial overlay. Drawer entries
 * open other activities, share, send mail or refresh the list. The list load is restarted through
 * refreshMainList when settings returns result 2 or when the app language changed between resumes.
 * Public static fields such as IS_LANDSCAPE and IS_MAIN_ACTIVE hold screen state that other
 * classes can read.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.Team;
import com.liquidcinemavr.arte360daydream.R;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    public static int NUM_GRID_COLUMNS = 1;
    /**
     * Written in onCreate from the smallest screen width.
     */
    public static boolean IS_LANDSCAPE = false;
    public static boolean IS_MAIN_ACTIVE = false;
    private NavigationDrawerFragment navigationDrawerFragment;
    /**
     * Request code for SettingsActivity, matched again in onActivityResult.
     */
    public static final int REQUESTCODE_SETTINGS = 0x001;
    private FrameLayout contentLoadingLayout;
    private ListMainFragment listFragment;
    /**
     * Null until the first onResume, so the first resume only records the language without
     * refreshing.
     */
    private String lastLanguage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        contentLoadingLayout = findViewById(R.id.fl_loading);

        // Runs the application-level setup when the download database singleton holds no database
        // yet.
        if (DatabaseCreator.getInstance().getDatabase() == null) {
            BaseApplication.initApplication(this);
        }

        // Tablet check
        int smallestWidth = getResources().getConfiguration().smallestScreenWidthDp;
        if (smallestWidth >= 600 && smallestWidth < 720) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            IS_LANDSCAPE = true;
        } else if (smallestWidth >= 720) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            IS_LANDSCAPE = true;
        } else {
            IS_LANDSCAPE = false;
        }

        // The same static typeface that ListMainFragment reuses. Whichever class runs first
        // creates it.
        if (ConstantLc.tf == null) {
            ConstantLc.tf = Typeface.createFromAsset(getAssets(), ApiConfig.INSTANCE.getRegularFontPath());
        }
        FileUtils.applyTypeface((ViewGroup) findViewById(R.id.ll_parent), ConstantLc.tf);

        // Setup ActionBar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // Set up the drawer.
        if (navigationDrawerFragment == null) {
            DrawerLayout drawerLayout = findViewById(R.id.ll_parent);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawerLayout, toolbar, R.string.yes, R.string.no);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
            navigationDrawerFragment = (NavigationDrawerFragment)
                    getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            navigationDrawerFragment.setUp(R.id.nav_view, drawerLayout, toggle);
        }

        final ImageView vrImage = findViewById(R.id.vr_btn);
        // Tablets hide the VR button, though its click listener is still attached.
        if (FileUtils.isTablet(this)) {
            vrImage.setVisibility(View.GONE);
        }
        vrImage.setOnClickListener(new MainActivityButtonClickListener(this));

        // Recreate the resource folder
        if (Constants.customizationEnabled) {
            deleteResourceFolder();
            FileUtils.ensureDirectory(FileUtils.getStorageDirectory(this) + "/resources/");
        }

        // Make sure the json folder exists
        FileUtils.ensureDirectory(FileUtils.getStorageDirectory(this) + "/json/");

        if (Constants.customizationEnabled) {
            // Use "" as default value
            String jsonSource = FileUtils.getStringPrefWithDefault(this,
                    "demo_serial", "");

            if (jsonSource != null) {
                jsonSource.equals("");
            }
        }

        // The list fragment is declared in the layout, so it is found by id. refreshMainList and
        // closeDrawer both tolerate null.
        listFragment = (ListMainFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);

        // Check if DownloadManager explicitly has Over Wi-Fi Only set to true or false
        DownloadUtil.isDownloadOverWifiOnly = FileUtils.getBooleanPref(this, "is_wifi_only", true);
        Log.e("MainActivity", "is_wifi_only: " + DownloadUtil.isDownloadOverWifiOnly);

        // The tutorial overlay appears while this preference is true, which is the default.
        // Posting the runnable makes it run on the UI thread after tutorialLayout is attached.
        if (FileUtils.getBooleanPref(this, "is_see_download_demo_main", true)) {
            final ViewGroup mainLayout = findViewById(R.id.fl_instruction);
            mainLayout.setVisibility(View.VISIBLE);
            final LinearLayout tutorialLayout = findViewById(R.id.ll_tutorial_parent);
            final TextView tutorialTitle = findViewById(R.id.tv_tutorial_title);
            final TextView tutorialDescription = findViewById(R.id.tv_tutorial_description);
            final View tutorialUnderline = findViewById(R.id.view_tutorial_underline);
            tutorialDescription.setText(R.string.tutorial_description_manage);
            tutorialLayout.post(new MainTutorialRunnable(this, tutorialLayout, tutorialTitle, tutorialUnderline, tutorialDescription, mainLayout));
            mainLayout.setOnClickListener(new MainActivityTipDismissListener(this, mainLayout));

        }
    }


    /**
     * Failures are only logged, so onCreate continues without the folder being cleared.
     */
    private void deleteResourceFolder() {
        try {
            File folder = new File(FileUtils.getStorageDirectory(this) + "/resources/");
            FileUtils.deleteRecursively(folder);
        } catch (Exception e) {
            Log.e("MainActivity", "deleteResourceFolder() failed: " + e.getMessage());
        }
    }

    /**
     * Shows the loading overlay and starts {@link VideoSixGridActivity} in main mode.
     */
    final void openMainWithDelay() {
        try {
            if (contentLoadingLayout != null) {
                Log.e("test", "fl_loading visible ");
                contentLoadingLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        new Handler().postDelayed(() -> {
            closeDrawer();
            Intent launch = new Intent(MainActivity.this, VideoSixGridActivity.class);
            launch.putExtra("extra_show_video_or_main", "main");
            startActivity(launch);
        }, 10);
    }

    /**
     * Both animations run only when topImage is non-null. secondLogo is passed on without a check.
     */
    static final void animateLogos(ImageView topImage, ImageView secondLogo) {
        if (topImage != null) {
            ViewAnimations.fadeIn(
                    topImage,
                    500L,
                    0L
            );
            ViewAnimations.fadeInThenPulse(
                    secondLogo,
                    1000L,
                    400L
            );
        }
    }

    /**
     * Calls {@link ListMainFragment#restartRefresh(boolean)} to refresh the items shown
     * on the list.
     */
    public final void refreshMainList() {
        if (listFragment != null) {
            listFragment.restartRefresh(true);
        }
    }

    /**
     * Clearing the shared Constants.mItems means a later list screen starts without the old
     * projects. All notifications from DownloadUtil's manager are cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroy previous items
        if (Constants.mItems != null) {
            Constants.mItems = null;
        }

        DownloadUtil.getNotificationManager(MainActivity.this).cancelAll();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Set when the activity becomes visible.
        IS_MAIN_ACTIVE = true;
        try {
            if (contentLoadingLayout != null) {
                contentLoadingLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Positions map to drawer entries: 0 about, 1 instructions, 2 share, 3 refresh, 4 settings for
     * a result, 5 downloads and 6 email. animBundle stays null, so default start options apply.
     * Before leaving the screen, the list's refresh is stopped.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        Bundle animBundle = null;
        switch (position) {
            case 0:
                closeDrawer();
                Intent about = new Intent(this, AboutActivity.class);
                startActivity(about, animBundle);
                break;
            case 1:
                closeDrawer();

                Intent instructions = new Intent(this, InstructionsActivity.class);
                startActivity(instructions, animBundle);
                break;
            case 2:
                LiquidCinemaUtils.startShare(this, null);
                break;
            case 3:
                refreshMainList();
                break;
            case 4:
                closeDrawer();
                Intent settings = new Intent(this, SettingsActivity.class);
                // No animations
                startActivityForResult(settings, REQUESTCODE_SETTINGS);
                break;
            case 5:
                closeDrawer();
                Intent myDownload = new Intent(this, MyDownloadActivity.class);
                startActivity(myDownload, animBundle);
                break;
            case 6:
                AppUtils.sendEmail("", "", new String[]{"contact@mail.example"}, this);

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_SETTINGS: {
                // Result 2 turns on customization mode for the next cache delivery and restarts
                // the list load. It then rebinds the drawer from the repository's teams, selected
                // index and user name.
                if (resultCode == 2) {
                    Constants.customizationEnabled = true;
                    refreshMainList();

                    // Refresh drawer
                    if (navigationDrawerFragment != null) {
                        UserProfileRepository repository = Injection.INSTANCE
                                .provideUserProfileRepository(
                                        this);
                        navigationDrawerFragment.bindProfile(
                                repository.getTeams(),
                                repository.getCurrentTeamIndex(),
                                repository.getUserName()
                        );
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open drawer, and only a later one leaves the activity.
        DrawerLayout pane = findViewById(R.id.ll_parent);
        // Close the drawer if it is open
        if (pane.isDrawerOpen(GravityCompat.START)) {
            pane.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                ListMainFragment.shouldInterceptBack();
            } catch (Exception ex) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by {@link ListMainFragment#updateTeamsAndUser}.
     */
    public final void updateDrawerUser(
            List<? extends Team> teams,
            int selectedIndex,
            String userName
    ) {
        // Update drawer fragment
        if (navigationDrawerFragment != null) {
            navigationDrawerFragment.bindProfile(teams, selectedIndex, userName);
        }

    }

    public final void setDrawerLoading(boolean active) {
        if (navigationDrawerFragment != null) {
            NavigationDrawerFragment.reset();
        }
    }

    /**
     * Only turns the list's spinner off.
     */
    final void refreshListFragment(boolean isAnimate) {
        if (listFragment != null) {
            listFragment.setRefreshIndicator(false);
        }
    }

    /**
     * Stop the list fragment refreshing the list of items.
     */
    private void closeDrawer() {
        if (listFragment != null) {
            listFragment.stopRefreshing();
        }
    }

    @Override
    protected void onResume() {
        // Compares the language preference with the value seen at the last resume. If it changed,
        // for example from A to B, the initialized flag is set and the list reloads. The current
        // value is then stored for the next comparison.
        super.onResume();
        // If language has changed, then we should refresh all our download list items.
        if (lastLanguage != null) {
            String currentLanguage = FileUtils.getStringPrefWithDefault(this, "app_language",
                    getString(R.string.language_default));
            if (!lastLanguage.equals(currentLanguage)) {
                ConstantLc.initialized = true;
                refreshMainList();
            }
        }
        lastLanguage = FileUtils.getStringPrefWithDefault(this, "app_language",
                getString(R.string.language_default));
    }
}
