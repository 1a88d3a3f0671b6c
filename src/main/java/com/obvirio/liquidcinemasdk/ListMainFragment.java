/*
 * Shows the project list in a swipe-to-refresh grid and serves as the view for three presenters:
 * JSON download, user profile and branding. A refresh runs refreshVideoList, then loadUserProfile,
 * then the updateTeamsAndUser callback, which starts loadLcProjects and, when teams exist,
 * loadBranding. Results come back through showItemsFromCache and showItemsFromServer. The
 * mIsUpdatingVideoList flag keeps a second refresh from starting while one is running. Loaded
 * items are also written to the shared Constants.mItems and ConstantLc linear list. Download-state
 * changes arrive from both DownloadUtil and a LiveData, and each one is pushed into the adapter.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvirio.liquidcinemasdk.branding.BrandingContract;
import com.obvirio.liquidcinemasdk.branding.BrandingPresenter;
import com.obvirio.liquidcinemasdk.branding.data.BrandingContextHelper;
import com.obvirio.liquidcinemasdk.branding.data.BrandingRepository;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import com.obvirio.liquidcinemasdk.jsonDownload.AppSettingsHelper;
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadContract;
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadPresenter;
import com.obvirio.liquidcinemasdk.jsonDownload.data.CachedLcProjectDataSource;
import com.obvirio.liquidcinemasdk.sixdigittoken.UserProfileContract;
import com.obvirio.liquidcinemasdk.sixdigittoken.UserProfilePresenter;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.Team;
import com.obvirio.liquidcinemasdk.view.CustomGridRecyclerView;
import com.liquidcinemavr.arte360daydream.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ListMainFragment extends Fragment implements BrandingContract.View, JsonDownloadContract.View, UserProfileContract.View {

    /**
     * Guard set inside the posted refresh task. While it is true, refreshVideoList only turns the
     * spinner on. It is cleared by showItemsFromServer, showEmptyMessage, stopRefreshing,
     * restartRefresh and by non-forced cache results.
     */
    private boolean mIsUpdatingVideoList = false;
    /**
     * Chooses in openUpdateOrRefresh between opening an external link and reloading the list.
     * showEmptyMessage resets it to false.
     */
    private boolean mHasAppUpdate = false;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected CustomGridRecyclerView mRecyclerView;
    private ListMainAdapter mAdapter;
    private JsonDownloadContract.Presenter mJsonDownloadPresenter;
    private UserProfileContract.Presenter mUserProfilePresenter;
    private ProgressBar mProgressBar;

    private LinearLayout mEmptyMessageLayout;
    private TextView mEmptyMessageText;
    private ImageView mEmptyMessageWarningIcon;
    private CoordinatorLayout mParentLayout;
    private LinearLayout mRefreshLayout;
    private ImageView mRefreshIcon;
    private TextView mRefreshText;

    // Top padding supplied by the activity
    private int mTopPadding;

    /**
     * Its results land in updateTopLogo and updateVrBackground. Loading is triggered from
     * updateTeamsAndUser for the active team.
     */
    private BrandingContract.Presenter brandingPresenter;

    /**
     * Snackbar for APP UPDATE
     */
    Snackbar updateSnackbar;

    /**
     * Reports isAdded(), so the fragment counts as active only while it is attached to an
     * activity.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    public static boolean shouldInterceptBack() {
        return false;
    }

    public ListMainFragment() {
    }

    /**
     * The presenters are built before any view exists so that onCreateView can hand
     * mJsonDownloadPresenter to the adapter. Each presenter receives this fragment as its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up presenters
        CachedLcProjectDataSource projectRepository = Injection.INSTANCE.provideLcProjectRepository(getContext());
        UserProfileRepository userProfileRepository = Injection.INSTANCE.provideUserProfileRepository(getContext());
        AppSettingsHelper appSettingsHelper = Injection.INSTANCE.provideLcProjectLocalDataSource(getContext());
        mJsonDownloadPresenter = new JsonDownloadPresenter(projectRepository,
                userProfileRepository, this, appSettingsHelper);

        UserProfileRepository repository = Injection.INSTANCE.provideUserProfileRepository(
                getContext());
        mUserProfilePresenter = new UserProfilePresenter(repository, this);

        BrandingRepository brandingRepository = Injection.INSTANCE.provideBrandingRepository(getContext());
        BrandingContextHelper brandingContextHelper = Injection.INSTANCE.provideBrandingLocalDataSource(getContext());
        brandingPresenter = new BrandingPresenter(brandingRepository, this, brandingContextHelper);

        // Without this call the framework would not route menu creation and item selection to this
        // fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Clears any spinner left over, then subscribes to every download state. Each reported state
     * goes through onDownloadStateChanged, which does nothing while mAdapter is null.
     */
    @Override
    public void onStart() {
        super.onStart();
        setRefreshIndicator(false);
        // Setup reactive download listeners
        DownloadUtil.getAllDownloadStates(item -> onDownloadStateChanged(item));
    }

    /**
     * Inflates the layout and caches its views, then wires the listeners and adapter. It also
     * restores the hidden state, turns the spinner on and schedules the app-update snackbar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.fragment_list_main, container, false);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        mRecyclerView = rootView.findViewById(R.id.list);

        mEmptyMessageLayout = rootView.findViewById(R.id.message_empty);
        mEmptyMessageText = rootView.findViewById(R.id.tv_message_empty);
        mEmptyMessageWarningIcon = rootView.findViewById(R.id.iv_warning_icon);
        mParentLayout = rootView.findViewById(R.id.fl_parent);
        mRefreshLayout = rootView.findViewById(R.id.ll_refresh);
        mRefreshIcon = rootView.findViewById(R.id.iv_refresh);
        mRefreshText = rootView.findViewById(R.id.tv_refresh);
        mProgressBar = rootView.findViewById(R.id.progressBar);

        // Ties a DownloadStateViewModel to this fragment, while the LiveData is read from a static
        // getter. Observing with the fragment as owner stops delivery once its lifecycle is
        // destroyed.
        ViewModelProviders.of(this).get(DownloadStateViewModel.class);
        DownloadStateViewModel.getStateLiveData().observe(this, download -> {
            // Null emissions and models whose statuses are null are dropped before they reach the
            // adapter.
            if (download == null) return;
            if (download.statuses != null) {
                onDownloadStateChanged(download);
            }
        });

        // Retry click listener
        mRefreshLayout.setOnClickListener(new ListMainFragmentRetryClickListener(this));

        // Pull down to refresh
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange_progressingbar,
                R.color.green_progressingbar,
                R.color.theme_colour_app);
        // A pull-down always calls refreshVideoList(true), so the profile load may be served from
        // cache.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshVideoList(true));

        // The typeface is created once and kept in the static ConstantLc.tf. That field is shared
        // with MainActivity, which fills it from ApiConfig's font path if it runs first.
        if (ConstantLc.tf == null) {
            ConstantLc.tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        }
        FileUtils.applyTypeface(mParentLayout, ConstantLc.tf);
        mEmptyMessageText.setTypeface(ConstantLc.tf);

        ViewTreeObserver observer = mRecyclerView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ListMainFragmentLayoutListener(this));
        // Setup layout

        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setHapticFeedbackEnabled(true);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the download presenter. It holds no projects until setProjects is
        // called below or by a presenter callback.
        mAdapter = new ListMainAdapter(getActivity(), 1, mJsonDownloadPresenter);

        // Show the subitems of the item whose position was passed in the intent
        int itemPosition = getActivity().getIntent().getIntExtra(
                "Collection:position", 0
        );
        // Position 0 is the default and means no collection was chosen. For a position such as 3,
        // the adapter shows the childProjects of Constants.mItems.get(3), so that list must
        // already be filled by an earlier load. The flattened full list is then republished to
        // ConstantLc.
        if (itemPosition != 0) {
            LcProjectInfo item = Constants.mItems.get(itemPosition);
            mAdapter.setProjects(item.childProjects, mRecyclerView);
            ConstantLc.setLinearItems(AppUtils.flattenProjects(Constants.mItems));
        }
        mRecyclerView.setAdapter(mAdapter);

        // Restore the hidden state
        if (savedInstanceState != null) {
            // The flag written by onSaveInstanceState is read back. If the fragment was hidden
            // when state was saved, a new transaction hides it again.
            if (savedInstanceState.getBoolean(STATE_IS_HIDDEN, false)) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction trans = fm.beginTransaction();
                trans.hide(this);
                trans.commit();
            }
        }

        // View.setOnScrollChangeListener exists only from API 23 (M). Older devices fall back to
        // RecyclerView's setOnScrollListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mRecyclerView.setOnScrollChangeListener(new ListMainFragmentScrollChangeListener(this));
        } else {
            mRecyclerView.setOnScrollListener(new ListMainFragmentRecyclerScrollListener(this));
        }

        // Show the refresh indicator
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));

        // The content view is captured now and used later by the delayed snackbar task.
        View contentView = getActivity().findViewById(android.R.id.content);
        // After the configured delay, a count of 1 picks the singular string and a count such as 3
        // picks the plural string. The snackbar offers the update action, and the counter is reset
        // to 0 so the same notice is not shown again. Failures, such as getResources on a fragment
        // that is no longer attached, are only logged.
        new Handler().postDelayed(() -> {
            try {
                if (ConstantLc.NUMBER_OF_VIDEO_NO_SHOW > 0) {
                    String message = ConstantLc.NUMBER_OF_VIDEO_NO_SHOW == 1
                            ? String.format(getResources().getString(R.string.app_update_notification_singular), "" + ConstantLc.NUMBER_OF_VIDEO_NO_SHOW)
                            : String.format(getResources().getString(R.string.app_update_notification_plural), "" + ConstantLc.NUMBER_OF_VIDEO_NO_SHOW);
                    updateSnackbar = Snackbar
                            .make(contentView, message, Snackbar.LENGTH_INDEFINITE)
                            .setAction("Update APP", new UpdateAppClickListener(getActivity()))
                            .setDuration(getResources().getInteger(R.integer.app_update_snackbar_duration_million_second));
                    updateSnackbar.show();
                    ConstantLc.NUMBER_OF_VIDEO_NO_SHOW = 0;
                }
            } catch (Exception e) {
                Log.e("ListMainFragment", e.toString());
            }
        }, getResources().getInteger(R.integer.app_update_snackbar_load_delay_million_second));
        return rootView;
    }

    /**
     * When mHasAppUpdate is set, it stops any refresh and opens the URI from
     * ApiConfig.getEmptyText() in an ACTION_VIEW activity. Otherwise it starts a cache-allowed
     * refresh.
     */
    final void openUpdateOrRefresh() {
        if (mHasAppUpdate) {
            stopRefreshing();
            Uri uri = Uri.parse(ApiConfig.INSTANCE.getEmptyText());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            refreshVideoList(true);
        }
    }

    /**
     * The snackbar exists only after the delayed task in onCreateView has shown it, hence the null
     * check.
     */
    final void dismissUpdateSnackbar() {
        if (updateSnackbar != null) {
            updateSnackbar.dismiss();
        }
    }

    /**
     * The host must be a BaseActivity, or the cast throws ClassCastException. Its top padding
     * shifts the whole parent layout down.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopPadding = ((BaseActivity) getActivity()).getTopPadding();
        mParentLayout.setPadding(0, mTopPadding, 0, 0);
    }

    /**
     * Stopping first cancels presenter work and clears mIsUpdatingVideoList, so a later
     * onCreateView can start a fresh refresh.
     */
    @Override
    public void onDestroyView() {
        // Stop refreshing
        stopRefreshing();
        super.onDestroyView();
    }

    /**
     * Loader 0 is destroyed before detaching. Any error from the loader manager is swallowed so
     * detach always reaches super.
     */
    @Override
    public void onDetach() {
        try {
            getLoaderManager().destroyLoader(0);
        } catch (Throwable ex) {
        }
        super.onDetach();
    }

    /**
     * Switches the swipe spinner and the progress bar together. The null checks let it be called
     * when the views were never created.
     */
    final void setRefreshIndicator(boolean active) {
        if (active) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels in-flight download work and clears the guard, so the refreshVideoList that follows
     * passes its check even if a load was running.
     */
    protected final void restartRefresh(boolean canUseCache) {
        if (mJsonDownloadPresenter != null) {
            mJsonDownloadPresenter.cancelWork();
        }
        mIsUpdatingVideoList = false;
        refreshVideoList(true);
    }

    /**
     * Turns the spinner on at once, then posts the real work to the calling thread's looper so it
     * runs after the current event. Only when no update is running and the presenter exists does
     * it set the guard, show the list and request the profile. Otherwise the spinner stays on
     * until the running load ends.
     */
    protected final void refreshVideoList(boolean canUseCache) {
        setRefreshIndicator(true);

        new Handler().post(() -> {
            try {
                new StringBuilder("onRefreshVideo: !mIsUpdatingVideoList: ").append(!mIsUpdatingVideoList)
                        .append(" mJsonDownloadPresenter != null: ").append(mJsonDownloadPresenter != null);
                if (!mIsUpdatingVideoList && mJsonDownloadPresenter != null) {
                    mIsUpdatingVideoList = true;
                    // mAdapter is created in onCreateView, so before the view exists nothing
                    // further happens here.
                    if (mAdapter == null) return;
                    if (mRecyclerView != null) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    if (mEmptyMessageLayout != null) {
                        mEmptyMessageLayout.setVisibility(View.GONE);
                    }

                    // The preferred screen size is computed before loading, and its return value
                    // is not kept.
                    VideoQualityUtils.getPreferredScreenSize(getActivity());
                    // canUseCache is forwarded to the profile load. The chain continues in
                    // updateTeamsAndUser.
                    mUserProfilePresenter.loadUserProfile(canUseCache, true);
                }
            } catch (Exception e) {
                Log.e("ListMainFragment", "onRefreshVideo() error: " + e.getMessage());
            }
        });
    }

    /**
     * Calls showEmptyMessage first for the layout and flags, then overwrites the no-contents text
     * it sets with the given string resource. Swapping the two steps would lose the error text.
     */
    @Override
    public void showErrorMsg(int errorMessage) {
        showEmptyMessage();
        if (mEmptyMessageText != null) {
            mEmptyMessageText.setText(getResources().getText(errorMessage));
        }
    }

    @Override
    public void showToast(@NotNull String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Show loaded items
     */
    @Override
    @MainThread
    public void showItemsFromCache(@Nullable ArrayList<LcProjectInfo> items, boolean bForceRefresh) {
        // A null or empty list clears the adapter and both shared lists. Constants.mItems becomes
        // an empty list, not null.
        try {
            if (items != null && items.size() > 0) {
                mAdapter.setProjects(items, mRecyclerView);
                Constants.mItems = items;
                ConstantLc.setLinearItems(AppUtils.flattenProjects(items));
            } else {
                mAdapter.setProjects(new ArrayList<>(), mRecyclerView);
                Constants.mItems = new ArrayList<>();
                ConstantLc.setLinearItems(new ArrayList<>());
            }

            // The check uses the adapter's count after setProjects. An empty result shows the
            // empty panel unless customization mode is on.
            if (mAdapter.getItemCount() > 0) {
                if (mRecyclerView != null && mRecyclerView.getVisibility() == View.GONE) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (mEmptyMessageLayout != null) {
                        mEmptyMessageLayout.setVisibility(View.GONE);
                    }
                }

                // On a forced refresh the spinner stays on, because a server result is still
                // expected. Customization mode clears it anyway.
                if (!bForceRefresh || Constants.customizationEnabled) {
                    setRefreshIndicator(false);
                }
            } else {
                if (!Constants.customizationEnabled) {
                    showEmptyMessage();
                }

            }
            // On a forced refresh the load counts as still running until showItemsFromServer
            // finishes it.
            if (!bForceRefresh) {
                // Also clears the guard for this non-forced delivery, so a new refresh can start
                // right away.
                mIsUpdatingVideoList = false;
            }
        } catch (Exception e) {
            Log.e("ListMainFragment", e.toString());
        }
        // Placed after the catch so customization mode lasts for exactly one cache delivery, even
        // if the body throws.
        Constants.customizationEnabled = false;
    }

    @Override
    @MainThread
    public void showItemsFromServer(@Nullable ArrayList<LcProjectInfo> items, boolean isDownloadSuccessful) {
        try {
            // Server items replace the list only when the download succeeded. Otherwise the list
            // already held in Constants.mItems is kept.
            if (isDownloadSuccessful) {
                mAdapter.setProjects(items, mRecyclerView);
                Constants.mItems = items;
                ConstantLc.setLinearItems(AppUtils.flattenProjects(items));
            }
            if (Constants.mItems != null && Constants.mItems.size() > 0) {
                if (mRecyclerView != null && mRecyclerView.getVisibility() == View.GONE) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (mEmptyMessageLayout != null) {
                        mEmptyMessageLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                showEmptyMessage();
            }
            // Every server result ends the refresh: the spinner turns off and the guard and
            // customization flag are reset, unless an earlier step threw.
            setRefreshIndicator(false);
            mIsUpdatingVideoList = false;
            Constants.customizationEnabled = false;
        } catch (Exception e) {
            Log.e("ListMainFragment", "showItemsFromServer() " + e.getMessage());
        }
    }

    /**
     * Swaps the list for the empty panel and stops the spinner. It resets mHasAppUpdate, so the
     * retry action refreshes instead of opening a link. Texts and icon return to the no-contents
     * and refresh defaults.
     */
    @Override
    @MainThread
    public void showEmptyMessage() {
        getContext();
        // Cleared before the try so the guard resets even if a view update throws, for example
        // when getActivity() returns null after detach.
        mIsUpdatingVideoList = false;
        try {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mEmptyMessageLayout != null) {
                mEmptyMessageLayout.setVisibility(View.VISIBLE);
            }
            setRefreshIndicator(false);

            mHasAppUpdate = false;
            if (mEmptyMessageText != null) {
                mEmptyMessageText.setText(getActivity().getText(R.string.message_no_contents));
            }
            if (mRefreshIcon != null) {
                mRefreshIcon.setVisibility(View.VISIBLE);
            }
            if (mRefreshText != null) {
                mRefreshText.setText(getText(R.string.refresh));
            }
            if (mEmptyMessageWarningIcon != null) {
                mEmptyMessageWarningIcon.setImageResource(R.drawable.warning);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Forwarded to the host, which must be a MainActivity for the cast to succeed.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        ((MainActivity) getActivity()).setDrawerLoading(active);
    }

    /**
     * The profile presenter's callback. The drawer is updated only when canUpdateDrawer is true.
     * Projects load only when canReplaceTeams is true, with isTeamChanged passed on. Branding for
     * activeTeamId is requested only when at least one team exists.
     */
    @Override
    public void updateTeamsAndUser(boolean canReplaceTeams, boolean canUpdateDrawer,
            boolean isTeamChanged, @Nullable List<? extends Team> teams, int index,
            @Nullable String userName, @NotNull String activeTeamId) {
        if (canUpdateDrawer) {
            ((MainActivity) getActivity()).updateDrawerUser(teams, index, userName);
        }
        if (canReplaceTeams) {
            mJsonDownloadPresenter.loadLcProjects(isTeamChanged, null);
            if (teams != null && teams.size() > 0) {
                brandingPresenter.loadBranding(activeTeamId);
            }
        }
    }

    /**
     * Looks up top_image on the activity. A null bitmap restores the main_top_logo drawable.
     */
    @Override
    public void updateTopLogo(@Nullable Bitmap bitmap) {
        Activity activity = getActivity();
        ImageView topLogo = activity.findViewById(R.id.top_image);
        if (bitmap != null) {
            BitmapDrawable topLogoDrawable = new BitmapDrawable(activity.getResources(), bitmap);
            topLogo.setImageDrawable(topLogoDrawable);
        } else {
            topLogo.setImageResource(R.drawable.main_top_logo);
        }
    }

    /**
     * This screen has no VR background, so the callback does nothing.
     */
    @Override
    public void updateVrBackground() {

    }

    /**
     * To keep track of when fragment is hidden
     */
    private static final String STATE_IS_HIDDEN = "STATE_IS_HIDDEN";

    /**
     * Paired with the restore step in onCreateView, which hides the fragment again when this flag
     * is true.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Remember whether the fragment is hidden
        outState.putBoolean(STATE_IS_HIDDEN, isHidden());
        super.onSaveInstanceState(outState);
    }

    /**
     * Turns the spinner off, clears the guard and cancels presenter work. MainActivity calls it
     * before opening another screen.
     */
    final void stopRefreshing() {
        setRefreshIndicator(false);
        mIsUpdatingVideoList = false;
        if (mJsonDownloadPresenter != null) {
            mJsonDownloadPresenter.cancelWork();
        }
    }

    /**
     * Hands the model to the adapter and redraws every row rather than a single item.
     */
    @MainThread
    private void onDownloadStateChanged(DownloadStateModel item) {
        if (mAdapter != null) {
            mAdapter.setDownloadBatch(item);
            mAdapter.notifyDataSetChanged();
        }
    }

}
