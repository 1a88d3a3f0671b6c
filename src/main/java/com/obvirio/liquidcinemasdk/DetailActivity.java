/*
 * Shows the detail screen for one project, taken from the static list ConstantLc.mLinearItems at
 * the index passed in the intent, using a landscape layout when the smallest screen width is at
 * least 600 dp and a portrait layout otherwise. onCreate fills the views along one of two paths: a
 * regular project gets author, website link and download controls, while a live event gets a start
 * date and countdown with download and play hidden. Download state lives in a
 * DetailDownloadManager held in downloadController; onStart registers its receiver for
 * connectivity broadcasts and onStop unregisters it, both skipped while
 * VideoHelper.IS_SKIP_ROTATE_TO_PLAY is set. Playback goes from requestPlay, which may warn or ask
 * about running downloads, through checkStoragePermission to startVideo, which opens
 * VideoSixGridActivity.
 */
package com.obvirio.liquidcinemasdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadOperations;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.json.GeoRestrictionChecker;
import com.obvirio.liquidcinemasdk.json.JsonContract;
import com.obvirio.liquidcinemasdk.view.CustomScrollView;
import com.liquidcinemavr.arte360daydream.R;
import com.tonyodev.fetch2.Status;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, JsonContract.View {
	
	/**
	 * Same instance as this; passed to the download controller and used as the Context for
	 * dialogs, intents and preference reads.
	 */
	final DetailActivity activity = this;
	
	/**
	 * Replaced in onCreate by the list entry at position; if the index check fails the activity
	 * finishes with this empty object still in place.
	 */
	LcProjectInfo project = new LcProjectInfo();
	
	private int position;
	private FrameLayout loadingLayout;

	/**
	 * Created in onCreate once project is known, used by the lifecycle, menu and permission
	 * callbacks, and set to null in onDestroy.
	 */
	public DetailDownloadManager downloadController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("testdeeplink", "detailactivity");

		// Layout setup
		int smallestWidth = getResources().getConfiguration().smallestScreenWidthDp;
		// Both tablet ranges load the same landscape layout. For example a smallest width of 411
		// dp takes the portrait branch, and 600 or 800 dp take landscape.
		if(smallestWidth >= 600 && smallestWidth < 720) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.activity_detail_land);
		}else if(smallestWidth >= 720) { // Tablet (landscape)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.activity_detail_land);
		}else { // Smartphone (portrait)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_detail);
		}

		// GPU info
		if (VideoQualityUtils.GPU_NAME == null) {
			String storedGpuName = FileUtils.getStringPref(this, "gpu_name");
			if (!TextUtils.isEmpty(storedGpuName)) {
				VideoQualityUtils.GPU_NAME = storedGpuName;
			} else {
				GLSurfaceView glSurfaceView = new GLSurfaceView(this);
				glSurfaceView.setRenderer(new GpuInfoRenderer(this));
				LinearLayout dummyLayout = (LinearLayout) findViewById(R.id.ll_dummy_for_surfaceview);
				dummyLayout.addView(glSurfaceView);
			}
		}

		// Create toolbar and setup
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The layout may lack a toolbar, so all toolbar setup is skipped in that case.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
			toolbar.setNavigationOnClickListener(new MainBackClickListener(this));
		}

		// The font is loaded from assets only once and kept in a static field for later screens.
		if(ConstantLc.tf == null) {
			ConstantLc.tf = Typeface.createFromAsset(getAssets(), ApiConfig.INSTANCE.getRegularFontPath());
		}

		parentLayout = (ViewGroup) findViewById(R.id.ll_parent);
		FileUtils.applyTypeface(parentLayout, ConstantLc.tf);
		
		blackScreenView = findViewById(R.id.view_blackscreen);
		if (blackScreenView != null) {
			blackScreenView.setOnClickListener(new HideBottomBarClickListener(this));
		}
		
		// Preview UI
		downloadView = (TextView) findViewById(R.id.tv_download);
		downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
		downloadAvailableView = (ImageView) findViewById(R.id.detail_download_available);
		liveView = (ImageView) findViewById(R.id.iv_live);
		countdownGrid = findViewById(R.id.countdown_grid);
		imageView = (ImageView) findViewById(R.id.iv_image);
		titleView = (TextView) findViewById(R.id.tv_title);
		authorView = (TextView) findViewById(R.id.tv_author);
		webView = (TextView) findViewById(R.id.tv_web);
		descriptionView = (TextView) findViewById(R.id.tv_description);
		descriptionView.setClickable(true);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		liveDescView = (TextView) findViewById(R.id.live_desc);
		playView = (ImageView) findViewById(R.id.iv_play);
		liveDateView = (TextView) findViewById(R.id.tv_live_date_in_time);
		dayTimerView = (TextView) findViewById(R.id.timer_day);
		hourTimerView = (TextView) findViewById(R.id.timer_hour);
		minTimerView = (TextView) findViewById(R.id.timer_min);
		secTimerView = (TextView) findViewById(R.id.timer_sec);

		playView.setOnClickListener(new InvokeOwnerClickListener(this));
		imageView.setOnClickListener(new LiveGuardClickListener(this));

		// Defaults to -1 when the extra is absent. An index outside the list sends the app back to
		// MainActivity below.
		position = getIntent().getIntExtra("LayoutNewsAdapter:position", -1);

		// Description scroll view
		descriptionScrollView = (CustomScrollView) findViewById(R.id.scrollview_description);
		descriptionFadeView = findViewById(R.id.view_description_fade);
		descriptionFadeTopView = findViewById(R.id.view_description_fade_top);
		if (descriptionScrollView != null) {
			descriptionScrollView.addScrollListener(new ScrollBottomListener(this));
			descriptionScrollView.addScrollListener(new ScrollTopListener(this));
		}

        // The static list can be null after the process is recreated, and the position can be
        // missing or out of range. Without this check the lookup below would throw, so the app
        // returns to MainActivity instead.
        if (ConstantLc.mLinearItems == null || position < 0 || position >= ConstantLc.mLinearItems.size()) {
            Log.e("DetailActivity", "Datail Activity onCreate() Error!!!! ConstantLc.mLinearItems is null. Returning to the MainActivity");
            try {
                startActivity(new Intent(this, MainActivity.class));
            } catch (Exception e) {
            }
            finish();
            return;
        }

		project = ConstantLc.mLinearItems.get(position);

		loadingLayout = (FrameLayout) findViewById(R.id.fl_loading);

		// handle draft icon
		ImageView draftIcon = (ImageView) findViewById(R.id.iv_draft);
		// Only state 2 shows the draft icon; every other value hides it.
		if (project.state == 2)
			draftIcon.setVisibility(View.VISIBLE);
		else
			draftIcon.setVisibility(View.GONE);

		// handle geoblock icon
		ImageView geoBlockIcon = (ImageView) findViewById(R.id.iv_geoblock);
		if (GeoRestrictionChecker.isBlockedInCountry(project))
			geoBlockIcon.setVisibility(View.VISIBLE);
		else
			geoBlockIcon.setVisibility(View.GONE);

		final String name = project.titles;
		String author = project.authors;
		String authorLabel = author;
		String web = project.websites;
		String webviewStr = project.websiteLabel;

		titleView.setText(name);

		// Anything whose type is not exactly "live", including a null type, takes this
		// regular-project branch.
		if(!"live".equals(project.type)) {
			countdownGrid.setVisibility(View.GONE);
			// The website label defaults to the visit_website string and is replaced by
			// project.websiteLabel when that is non-empty; the trailing space is kept in both
			// cases.
			authorLabel = String.format(getResources().getString(R.string.created_by), author);
			webviewStr = getResources().getString(R.string.visit_website) + " ";

			if (!TextUtils.isEmpty(project.websiteLabel)) {
				webviewStr = project.websiteLabel + " ";
			}
			if(web != null && !web.equals("")) {
				String url;
				if (web.trim().startsWith("http://")
						|| web.trim().startsWith("https://")) {
					url = web;
				} else {
					url = "http://" + web;
				}

                String text2 = "<b><a href='" + url + "'>" + "<i>" + webviewStr
                        + "</i></a><b>";
                // The label is wrapped in an anchor so that, with LinkMovementMethod, tapping it
                // opens the URL.
                webView.setMovementMethod(LinkMovementMethod.getInstance());
                webView.setText(Html.fromHtml(text2));
			} else {
				// INVISIBLE rather than GONE keeps the link's space in the layout when there is no
				// website.
				webView.setVisibility(View.INVISIBLE);
			}

			liveDescView.setVisibility(View.GONE);
			liveView.setVisibility(View.GONE);
		} else {
			// Live
			// Disable download
			webView.setVisibility(View.INVISIBLE);
			downloadView.setVisibility(View.INVISIBLE);
			downloadLayout.setVisibility(View.INVISIBLE);
			playView.setVisibility(View.INVISIBLE);
			liveView.setVisibility(View.GONE);

			countdownGrid.setVisibility(View.VISIBLE);
			Date startDate = FileUtils.parseUtcDate(project.liveStartTime);
			// The start time is shown in the device's default locale and time zone, with the zone
			// name appended.
			SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM, HH:mm z", Locale.getDefault());
			liveDateView.setVisibility(View.VISIBLE);
			liveDateView.setText(getText(R.string.live_broadcast) + " " + formatter.format(startDate));

			try {
				// The countdown ticks every 1000 ms, starting from the offset to
				// project.liveStartTime. A parse failure is caught so the screen still opens without a
				// timer.
				CountdownTimerUi CountdownTimerUi = new CountdownTimerUi(this, FileUtils.getTimeOffsetMillis("yyyy/MM/dd HH:mm:ss", project.liveStartTime), 1000);
				CountdownTimerUi.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// For a live event authorLabel is still the raw author string, since only the regular
		// branch formats it with created_by.
		authorView.setText(authorLabel);
		if (TextUtils.isEmpty(author)) {
			authorView.setVisibility(View.GONE);
		}

		try{
			String text = project.descriptions;
			// Line breaks are converted to HTML before parsing; a null or unparsable description
			// falls into the catch and shows an empty text.
			descriptionView.setText(Html.fromHtml(FileUtils.toHtmlLineBreaks(text)));
		} catch (Exception e) {
			// meaning there is no description
			descriptionView.setText("");
		}

		// Posting runs the poster setup after the current layout pass, when the image view has
		// been measured.
		imageView.post(new PosterLayoutRunnable(this, project));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The transition name lets a shared-element transition that uses this name animate
			// into the poster; the call is made only on API 21 and above.
			ViewCompat.setTransitionName(imageView, "transition_main");
		}

		// Download
		downloadController = new DetailDownloadManager(activity, downloadView, downloadLayout, playView, project, position);
		// Cleared after construction, so the controller treats a live event as having nothing to
		// download.
		if ("live".equals(project.type)) {
			// Live events can't be downloaded
			downloadController.resourceAvailable = false;
		}

		// Click pad view
		clickPadView = findViewById(R.id.click_pad);
		clickPadView.setOnClickListener(new OwnerViewClickListener(this));

		// Free tier
		if (Constants.currentProjectIndex == 0) {
			if (position >= 2) {
				View view =  findViewById(R.id.view_disable_download);
				view.setVisibility(View.VISIBLE);
				downloadLayout.post(new LayoutParamsRunnable(this, view));
				clickPadView.setVisibility(View.INVISIBLE);
				playView.setOnClickListener(null);
				imageView.setOnClickListener(null);
				LinearLayout freetierParent = (LinearLayout) findViewById(R.id.ll_freetier_parent);
				freetierParent.setVisibility(View.VISIBLE);
			}
		}

	}

	View blackScreenView;
	ViewGroup parentLayout;
	private CustomScrollView descriptionScrollView;
	View descriptionFadeView;
	View descriptionFadeTopView;
	private TextView titleView;
	private TextView authorView;
	private TextView webView;
	private TextView descriptionView;
	private TextView liveDescView;
	private TextView liveDateView;
	TextView dayTimerView;
	TextView hourTimerView;
	TextView minTimerView;
	TextView secTimerView;
	ImageView imageView;
	ImageView playView;
	private TextView downloadView;
	LinearLayout downloadLayout;
	ImageView liveView;
	ImageView downloadAvailableView;
	View countdownGrid;
	private View clickPadView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_detail, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// On tablets the VR button is hidden each time the menu is prepared.
		if (FileUtils.isTablet(activity)) {
			menu.findItem(R.id.vr_btn).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_share) {
			LiquidCinemaUtils.startShare(this, project.id);
			return true;
		}

		if (id == R.id.vr_btn) {

			// The loading overlay shown here is hidden again in onStart when this screen comes
			// back.
			try{
				if (loadingLayout!=null){
					Log.e("test", "fl_loading visible ");
					loadingLayout.setVisibility(View.VISIBLE);
				}
			}catch (Exception e){}

			Intent intent = new Intent(activity, VideoSixGridActivity.class);
			intent.putExtra("extra_show_video_or_main", "main");
			// Both this path and startVideo open VideoSixGridActivity with the project's
			// linearPosition; this one asks for "main" mode instead of "video".
			intent.putExtra("extra_linear_position", project.linearPosition);

			Log.e("test710", project.linearPosition+"linearposition from detail ");

			// The launch is posted 10 ms later instead of run at once, so the overlay's visibility
			// change is handled first.
			new Handler().postDelayed(new StartActivityRunnable(this, intent), 10);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On back, if MainActivity is alive this screen finishes with its transition; otherwise
		// MainActivity is started again. super.onKeyDown runs for every key, including back.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// other keys keep their default handling
		} else if(MainActivity.IS_MAIN_ACTIVE){
			ActivityCompat.finishAfterTransition(this);
		}else{
			// main activity might be killed
			Intent intent = new Intent(this, MainActivity.class);
			startActivityForResult(intent, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		try {
			// Registration is skipped under the same flag that skips unregistration in onStop, so
			// each register has a matching unregister; any failure here is swallowed.
			if (!VideoHelper.IS_SKIP_ROTATE_TO_PLAY) {
				if (blackScreenView != null) {
					blackScreenView.setVisibility(View.GONE);
				}

				// Check downloading state
				this.registerReceiver(downloadController.downloadStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				// Refreshes the download controls for this project each time the screen starts.
				downloadController.loadDownloadState();
			}
		} catch (Exception e) {
		}
        try{
            if (loadingLayout!=null) loadingLayout.setVisibility(View.GONE);
        }catch (Exception e){}
	}
	
	/**
	 * Set just before the video is launched and reset in onStop.
	 */
	private boolean returningFromVideo = false;
	
	@Override
	protected void onStop() {
		try {
			if (blackScreenView != null) {
				// The black cover stays visible while stopped and is removed in onStart; its click
				// handler is set in onCreate.
				blackScreenView.setVisibility(View.VISIBLE);
			}
			if (returningFromVideo) {
				returningFromVideo = false;
			}

			// An unregister without a prior register throws; the catch only logs it so
			// super.onStop still runs.
			if (!VideoHelper.IS_SKIP_ROTATE_TO_PLAY) {
                unregisterReceiver(downloadController.downloadStateReceiver);
            }
		} catch (Exception e) {
			Log.e("DetailActivity", "onStop() error:" + e.getMessage());
		}

		super.onStop();
	}

	@Override
	public void showToast(String message) {

	}

	@Override
	public void showErrorMsg(int resId) {
		Toast.makeText(this, getText(resId), Toast.LENGTH_LONG).show();
	}

	private Toolbar toolbar;

	/**
	 * Called from the Fetch callback in requestPlay with the downloads in DOWNLOADING state. If
	 * any are running and this project's download is not complete, the user is asked to confirm
	 * first; otherwise the flow goes straight to the permission check.
	 */
	final void handleDownloadingList(List list) {
		// Handle downloading list
		int size = list.size();
		if (size > 0) { // Downloading
			if (!downloadController.isDownloadComplete()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AlertDialog));
				builder.setMessage(getString(R.string.warning_cancel));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.yes), new DialogOwnerClickListener(this));
				builder.setNegativeButton(getString(R.string.no), new ClearDialogClickListener(this));
				// Kept on the controller so it can be reached later; pauseDownloads clears it once
				// handled.
				downloadController.dialog = builder.create();
				downloadController.dialog.show();
			} else {
				checkStoragePermission();
			}
		} else { // No downloading
			checkStoragePermission();
		}
	}

	/**
	 * Pauses downloads, goes on to the permission check and play, then drops the stored dialog.
	 */
	final void pauseDownloads() {
		downloadController.pauseDownload();
		checkStoragePermission();
		downloadController.dialog = null;
	}

	/**
	 * Request code 0 matches case 0 in onRequestPermissionsResult, which calls startVideo when
	 * granted; below API 23 no runtime check is made.
	 */
	final void checkStoragePermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			int status = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if(status != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(
						this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						0
				);
			} else {
				startVideo();
			}
		} else {
			startVideo();
		}
	}

	// Play
	final void startVideo() {
		boolean noGyroscope = false;

		// The warning appears only while the gyro_warning preference is false. For example, a
		// device with no gyroscope and no saved preference gets the dialog and no launch, and once
		// the preference is true the video launches directly.
		if (FileUtils.hasNoGyroscope(activity)) {
			noGyroscope = !FileUtils.getBooleanPref(activity, "gyro_warning", false);
			if (noGyroscope) {
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AlertDialog));
				builder.setMessage(getText(R.string.warning_no_gyroscope));
				builder.setCancelable(false);
				builder.setPositiveButton(android.R.string.ok, new GyroWarningClickListener(this));
				builder.create().show();
			}
		}
		if(noGyroscope) {
			return;
		}

		// FLAG_ACTIVITY_SINGLE_TOP avoids a second copy when the video screen is already on top;
		// extra_IS_LOCAL tells it whether the complete download exists.
		returningFromVideo = true;
		Intent intent = new Intent(activity, VideoSixGridActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("extra_show_video_or_main", "video");
		intent.putExtra("extra_linear_position", project.linearPosition);
		intent.putExtra("extra_IS_LOCAL", downloadController.isDownloadComplete());
		startActivity(intent, null);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver was already unregistered in onStop, so only the reference is dropped here.
        if (downloadController != null) {
            downloadController = null;
        }
    }

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 0 resumes playback; codes 1 and 2 start the download task with false and true
		// respectively.
		switch (requestCode) {
			case 0:
			{
				// An empty result array, as when the request is cancelled, counts as denied.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startVideo();
				} else {
					Toast.makeText(activity, "Permission Required",Toast.LENGTH_LONG).show();
				}
				return;
			}
			case 1:
			{
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					downloadController.startDownloadTask(false);
				} else {
					Toast.makeText(activity, "Permission Required", Toast.LENGTH_LONG).show();
				}
				return;
			}
			case 2:
			{
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					downloadController.startDownloadTask(true);
				} else {
					Toast.makeText(activity, "Permission Required", Toast.LENGTH_LONG).show();
				}
			}
		}
	}


	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Popup items go to the matching controller action; unknown items return false so other
		// handlers can take them.
		switch (menuItem.getItemId()) {
			case R.id.item_cancel:
				downloadController.deleteDownload();
				return true;
			case R.id.item_pause_all:
				downloadController.pauseDownload();
				return true;
			case R.id.item_delete:
				downloadController.showDeleteConfirmDialog();
				return true;
			case R.id.item_update_download:
				// The update runs only if the network check passes; progress is reset to 0 in both
				// the bar and the stored info before the restart.
				if (DownloadOperations.checkNetworkForDownload(activity)) {
					downloadController.downloadingProgressBar.setProgress(0.0F);
					downloadController.downloadInfo.progress = 0;
					downloadController.startDownload(true);
				}
				return true;
			case R.id.item_view_download:
				Intent intent = new Intent(this, MyDownloadActivity.class);
				startActivity(intent);
				return true;
			default:
				return false;
		}
	}

	// Plays the project, warning first when offline or when other downloads are running
	static void requestPlay(DetailActivity detailActivity) {
		// With no connection, an incomplete download of a project not marked offline cannot play,
		// so a dialog is shown and nothing else happens; otherwise play proceeds from local data.
		if (!detailActivity.downloadController.internetConnected) {
			if (!detailActivity.downloadController.isDownloadComplete() && !detailActivity.project.isOffline) {
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(detailActivity, R.style.Theme_AlertDialog));
				builder.setMessage(detailActivity.getString(R.string.message_error_play_no_internet));
				builder.setCancelable(false);
				builder.setPositiveButton(detailActivity.getString(android.R.string.ok), (dialog, which) -> dialog.dismiss());
				builder.create().show();
				return;
			}
			detailActivity.checkStoragePermission();
			return;
		}
		// Online with no complete download, the running downloads are looked up first and the
		// result is handled asynchronously by handleDownloadingList; a downloaded or offline
		// project goes straight to the permission check.
		if (!detailActivity.downloadController.isDownloadComplete() && !detailActivity.project.isOffline) {
			DownloadUtil.getFetch(detailActivity)
					.getDownloadsWithStatus(Status.DOWNLOADING, list -> detailActivity.handleDownloadingList(list));
			return;
		}
		detailActivity.checkStoragePermission();
	}

}
