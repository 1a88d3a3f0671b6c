/*
 * Shows the child projects of one collection entry from Constants.mItems, chosen by the
 * "Collection:position" intent extra, in a grid, with that entry's poster, title, subtitle and
 * description in a collapsing header. In CMS mode a JsonDownloadPresenter loads the projects and
 * calls back into showItemsFromCache and showItemsFromServer. Those callbacks refill the adapter,
 * write the list back into the Constants.mItems entry and rebuild the flattened list in
 * ConstantLc. setLoading drives the swipe spinner and progress bar together, while isLoading is a
 * separate flag the callbacks clear. Download states arrive through LiveData and a one-off
 * DownloadUtil query, and are passed to the adapter through updateDownloadBatch. onCreate must run
 * first, because mAdapter and mCurrentProjectInfoList are lateinit and are only set there.
 */
package com.obvirio.liquidcinemasdk

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.design.widget.Snackbar
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadContract
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadPresenter
import com.obvirio.liquidcinemasdk.view.CustomGridRecyclerView
import com.liquidcinemavr.arte360daydream.R

/**
 * Implements the JsonDownloadContract view so the presenter can push results, errors and toasts
 * back into this screen.
 */
class CollectionActivity : AppCompatActivity(),
        AppBarLayout.OnOffsetChangedListener, JsonDownloadContract.View {

    val TAG = "CollectionActivity"
    /**
     * Set true in onCreate and false in onDestroy, and reported through isActive.
     */
    private var active = false

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    private lateinit var mAdapter: ListMainAdapter
    var presenter: JsonDownloadContract.Presenter? = null
    internal var isLoading = false
    var snackbar: Snackbar? = null
    private var isTabletLayout = false
    var isCmsMode = false
    var projectUrl: String? = null
    /**
     * Assigned only when onCreate accepts the intent's position, so reading it on a finished
     * activity throws.
     */
    private lateinit var mCurrentProjectInfoList: ArrayList<LcProjectInfo>
    /**
     * Index into Constants.mItems, read from the intent, or -1 when the extra is absent.
     */
    private var position: Int = 0
    private var title: String? = null

    /**
     * Each of these getters calls findViewById on every access instead of caching, so they only
     * work after setContentView.
     */
    val mRecyclerView: CustomGridRecyclerView
        get() = findViewById<View>(R.id.collection_list) as CustomGridRecyclerView

    val flLoading: FrameLayout
        get() = findViewById<View>(R.id.fl_loading) as FrameLayout

    private val ivTop: ImageView
        get() = findViewById<View>(R.id.img_top_collection) as ImageView

    private val llRefresh: LinearLayout
        get() = findViewById<View>(R.id.ll_refresh) as LinearLayout

    private val mSwipeLayout: SwipeRefreshLayout
        get() = findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout

    val mMessageEmpty: LinearLayout
        get() = findViewById<View>(R.id.message_empty) as LinearLayout

    private val mTvMessageEmpty: TextView
        get() = findViewById<View>(R.id.tv_message_empty) as TextView

    private val iv_warning_icon: ImageView
        get() = findViewById<View>(R.id.iv_warning_icon) as ImageView

    private val iv_refresh: ImageView
        get() = findViewById<View>(R.id.iv_refresh) as ImageView

    private val tv_refresh: TextView
        get() = findViewById<View>(R.id.tv_refresh) as TextView

    private val progressBar: ProgressBar
        get() = findViewById<View>(R.id.progressBar) as ProgressBar

    private val lifecycleRegistry = LifecycleRegistry(this)
    override fun isActive(): Boolean {
        return active
    }

    /**
     * Sets the new download state and then redraws every row, because the adapter is not told
     * which rows changed.
     */
    fun updateDownloadBatch(downloadState: DownloadStateModel?) {
        mAdapter.setDownloadBatch(downloadState)
        mAdapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        active = true
        setContentView(R.layout.act_collection)

        // Any smallest width of 600dp or more counts as a tablet and locks landscape, whether it
        // falls in the 600..719 band or at 720 and above; for example, 600dp is a tablet and 599dp
        // is a phone.
        val smallestWidthDp = resources.configuration.smallestScreenWidthDp
        val TABLET_MIN_LARGEST_DP = 720
        val TABLET_MIN_SMALLEST_DP = 600
        val TABLET_MAX_SMALLEST_DP = 719

        if (smallestWidthDp in TABLET_MIN_SMALLEST_DP..TABLET_MAX_SMALLEST_DP) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            isTabletLayout = true
        } else if (smallestWidthDp >= TABLET_MIN_LARGEST_DP) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            isTabletLayout = true
        } else {
            isTabletLayout = false
        }

        val llParent = findViewById<View>(R.id.ll_parent) as ViewGroup
        val lytNavView = findViewById<View>(R.id.nav_view) as ViewGroup

        val viewModel = ViewModelProviders.of(this).get(DownloadStateViewModel::class.java)
        DownloadStateViewModel.getStateLiveData().observe(this, DownloadObserver<Any>(this) as Observer<DownloadStateModel>)

        llRefresh.setOnClickListener(ReloadClickListener(this))

        mSwipeLayout.setColorSchemeResources(
                R.color.orange_progressingbar,
                R.color.green_progressingbar,
                R.color.theme_colour_app)
        mSwipeLayout.setOnRefreshListener(RefreshListener(this))

        // Creates the shared bold font once from assets; later activities reuse the cached value.
        if (ConstantLc.tf == null) {
            ConstantLc.tf = Typeface.createFromAsset(assets, ApiConfig.boldFontPath)
        }

        FileUtils.applyTypeface(llParent, ConstantLc.tf)
        FileUtils.applyTypeface(lytNavView, ConstantLc.tf)

        mTvMessageEmpty.typeface = ConstantLc.tf

        mAdapter = ListMainAdapter(this,
                2,
                presenter)

        position = intent.getIntExtra("Collection:position", -1)
        // Leaves the screen when there is no item list, when the index is past the end (for
        // example position 5 with 5 items), or when the entry's projectType is not 2.
        if (Constants.mItems == null || position >= Constants.mItems.size ||
                Constants.mItems.get(position).projectType != 2) {
            // Clears the loading indicators before finishing; presenter is still null at this
            // point, so its cancelWork call does nothing.
            cancelLoading()
            finish()

        } else {
            mCurrentProjectInfoList = Constants.mItems.get(position).childProjects
            title = Constants.mItems.get(position)?.name

            mAdapter.setProjects(mCurrentProjectInfoList, mRecyclerView as RecyclerView)
            val posterUrl = Constants.mItems.get(position)?.posterUrls

            val toolbar: Toolbar = findViewById<View>(R.id.collection_toolbar) as Toolbar
            toolbar.setNavigationOnClickListener(BackClickListener(this))

            val action_bar_subtitle = findViewById<View>(R.id.action_bar_subtitle) as TextView
            val action_bar_title = findViewById<View>(R.id.action_bar_title) as TextView
            val action_bar_description = findViewById<View>(R.id.action_bar_description) as TextView

            // This local shadows the title field: the field keeps the entry's name, used for
            // teamNames, while the header shows titles.
            val title = Constants.mItems.get(position)?.titles

            FileUtils.applyTypeface(toolbar, ConstantLc.tf)

            action_bar_title.text = title
            action_bar_subtitle.text = Constants.mItems.get(position)?.subtitle
            action_bar_description.text = Constants.mItems.get(position)?.descriptions

            // The poster is sized to one grid column with a 16:9 ratio using integer math; for
            // example, 1080 over 2 columns gives 540 by 540*9/16 = 303.
            val screenSize = VideoQualityUtils.getPreferredScreenSize(this) / MainActivity.NUM_GRID_COLUMNS

            AppUtils.loadImage(this,
                    posterUrl,
                    screenSize,
                    screenSize * 9 / 16,
                    ivTop)

            val appBarLayout = this.findViewById<View>(R.id.collection_appbar) as AppBarLayout

            // Phones on API 21+ keep the collapsing header and the shared-element image
            // transition. Tablets and older phones collapse the app bar without animation, hide
            // the poster and turn off nested scrolling, so the list scrolls on its own.
            if (!isTabletLayout && Build.VERSION.SDK_INT >= 21) {
                appBarLayout.addOnOffsetChangedListener(this)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ViewCompat.setTransitionName(ivTop, "transition_main")
                    window.sharedElementEnterTransition.addListener(NoOpTransitionListener())
                }
            } else {
                appBarLayout.setExpanded(false, false)
                ivTop.visibility = View.GONE
                mRecyclerView.isNestedScrollingEnabled = false
            }

            mRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))

            // Set the adapter
            mRecyclerView.setHasFixedSize(false)
            mRecyclerView.isHapticFeedbackEnabled = true
            mRecyclerView.itemAnimator = DefaultItemAnimator()
            mRecyclerView.adapter = mAdapter


            val vrBtn = findViewById<View>(R.id.vr_btn) as ImageView
            // On tablets the VR button is hidden, but its click listener is still attached.
            if (FileUtils.isTablet(this)) {
                vrBtn.visibility = View.GONE
            }
            vrBtn.setOnClickListener(ShowAndNavigateClickListener(this))

            // Chooses the scroll hook the device supports: View.setOnScrollChangeListener exists
            // only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mRecyclerView.setOnScrollChangeListener(SnackbarDismissScrollChangeListener(this))
            } else {
                mRecyclerView.addOnScrollListener(SnackbarDismissScrollListener(this))
            }

            // Setup Presenter
            if (ConstantLc.IS_CMS) {
                isCmsMode = true
                projectUrl = Constants.mItems.get(position)?.projectUrl

                val userRepository = Injection.provideUserProfileRepository(this)
                val lcProjectRepository = Injection.provideLcProjectRepository(this)
                val lcProjectLocalDataSource = Injection.provideLcProjectLocalDataSource(this)

                presenter = JsonDownloadPresenter(lcProjectRepository, userRepository, this, lcProjectLocalDataSource)


                mSwipeLayout.post(LoadDataTask(this))
            }

            // Check Update when Activity is active
            val rootView = findViewById<View>(android.R.id.content)!!
            // The update check runs after a delay read from an integer resource, on a Handler
            // bound to the main looper.
            val progressReceiver = UpdateNotificationTask(this, rootView)
            val delayMillis = resources.getInteger(R.integer.app_update_snackbar_load_delay_million_second).toLong()
            Handler().postDelayed(progressReceiver, delayMillis)
        }

    }

    /**
     * Marks the view inactive and cancels presenter work.
     */
    override fun onDestroy() {
        super.onDestroy()
        active = false
        cancelLoading()
    }

    /**
     * Cancels any running presenter work before starting a new load, shows both loading
     * indicators, and posts LoadProjectsTask so the reload runs on a later main-thread turn.
     */
    fun reloadProjects(updateNow: Boolean) {
        presenter?.cancelWork()
        val handler = Handler()
        setLoading(true)
        handler.post(LoadProjectsTask(this, updateNow))
    }

    /**
     * Hides the full-screen loading overlay and asks DownloadUtil for all download states. Any
     * exception here is swallowed, so onStart never fails.
     */
    override fun onStart() {
        super.onStart()

        try {
            flLoading.visibility = View.GONE

            DownloadUtil.getAllDownloadStates(CollectionActivityDownloadStateCallback(this))
        } catch (e: Exception) {

        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
    }

    /**
     * showEmptyMessage runs first because it sets the no-contents text; the error string then
     * overwrites that text.
     */
    override fun showErrorMsg(errorCode: Int) {
        showEmptyMessage()
        mTvMessageEmpty.setText(resources.getText(errorCode))
    }

    /**
     * A non-empty cache replaces the adapter list, the field, the Constants.mItems entry and the
     * flattened list. An empty or null cache only empties the adapter and leaves the stored lists
     * as they were.
     */
    override fun showItemsFromCache(items: ArrayList<LcProjectInfo>?, overrideFromServer: Boolean) {
        try {
            if (items != null && items.size > 0) {
                mAdapter.setProjects(items,
                        mRecyclerView as RecyclerView)
                mCurrentProjectInfoList = items
                Constants.mItems.get(position).childProjects = items

                ConstantLc.setLinearItems(AppUtils.flattenProjects(Constants.mItems))
            } else {
                mAdapter.setProjects(ArrayList(),
                        mRecyclerView as RecyclerView)
            }

            var isTeamLoaded = false

            // isTeamLoaded is true only when this title was added to teamNames by an earlier
            // successful showItemsFromServer; the blank check keeps null out of contains.
            if (title.isNullOrBlank()) {
                isTeamLoaded = false
            } else if (Constants.teamNames.contains(title)) {
                isTeamLoaded = true
            }

            if (mAdapter.itemCount > 0) {
                if (mRecyclerView.visibility == View.GONE) {
                    mRecyclerView.visibility = View.VISIBLE
                    mMessageEmpty.visibility = View.GONE
                }

                // The spinner keeps running only when a server refresh is coming and the team is
                // already loaded. For example, overrideFromServer true with isTeamLoaded false
                // still stops it.
                if (!overrideFromServer || !isTeamLoaded) {
                    setLoading(false)
                }
            } else {
                // An empty cache shows the empty message only once the server has already answered
                // for this title; otherwise the list stays as it is while the load continues.
                if (isTeamLoaded) {
                    showEmptyMessage()
                }

            }

            if (!overrideFromServer) {
                isLoading = false
            }

        } catch (ex: Exception) {
            Log.e(TAG, ex.toString())
        }
    }

    /**
     * On success, a null or empty server list becomes an empty list, is stored the same way as
     * cached items, and the title is recorded in teamNames. On failure nothing is stored, so the
     * previous mCurrentProjectInfoList decides whether the grid or the empty message shows.
     * Loading always ends.
     */
    override fun showItemsFromServer(items: ArrayList<LcProjectInfo>?, isSuccess: Boolean) {
        try {
            if (isSuccess) {

                val projects = items?.takeIf { it.size > 0 } ?: ArrayList()
                mAdapter.setProjects(projects,
                        mRecyclerView as RecyclerView)
                mCurrentProjectInfoList = projects
                Constants.mItems.get(position).childProjects = projects

                ConstantLc.setLinearItems(AppUtils.flattenProjects(Constants.mItems))

                Constants.teamNames.add(title)
            }

            if (mCurrentProjectInfoList.size > 0) {
                if (mRecyclerView.visibility == View.GONE) {
                    mRecyclerView.visibility = View.VISIBLE
                    mMessageEmpty.visibility = View.GONE
                }
            } else {
                showEmptyMessage()
            }

            setLoading(false)
            isLoading = false
        } catch (e: Exception) {
            Log.e(TAG, "showItemsFromServer() " + e.message)
        }

    }

    /**
     * Swaps the grid for the empty message, resets the refresh row's text and icons, and ends
     * loading; exceptions from missing views are swallowed.
     */
    override fun showEmptyMessage() {
        isLoading = false

        try {
            mRecyclerView.visibility = View.GONE
            mMessageEmpty.visibility = View.VISIBLE
            setLoading(false)

            mTvMessageEmpty.text = getText(R.string.message_no_contents)
            iv_refresh.visibility = View.VISIBLE
            tv_refresh.text = getText(R.string.refresh)
            iv_warning_icon.setImageResource(R.drawable.warning)
        } catch (e: Exception) {

        }

    }

    /**
     * Keeps the swipe spinner and the progress bar in step, so callers never toggle just one of
     * them.
     */
    fun setLoading(showProgressBar: Boolean) {
        if (showProgressBar) {
            mSwipeLayout.isRefreshing = true
            progressBar.visibility = View.VISIBLE
        } else {
            mSwipeLayout.isRefreshing = false
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Resets both loading indicators and the isLoading flag, then stops presenter work if a
     * presenter exists.
     */
    fun cancelLoading() {
        setLoading(false)
        isLoading = false
        presenter?.cancelWork()
    }

    override fun onResume() {
        super.onResume()
        // When ConstantLc.initialized is set, forces a reload and clears the flag, so only the
        // next resume reloads until the flag is set again.
        if (ConstantLc.initialized) {
            reloadProjects(true)
            ConstantLc.initialized = false
        }
    }

    override fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
