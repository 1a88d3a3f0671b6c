/*
 * Builds the navigation drawer menu and reports selections to the host activity. The companion
 * selectItem takes any instance of this fragment. It records currentPosition, closes the drawer
 * unless the position is 3, and passes the position to NavigationDrawerCallbacks. The host must
 * implement that interface and must be a BaseActivity for the status-bar padding. It must also
 * call setUp once its layout holds nav_view, so that drawerLayout and navView are set before a
 * selection closes the drawer. bindProfile separately fills the drawer header and a team switcher
 * list. The selected position survives recreation through the saved-state bundle.
 */
package com.obvirio.liquidcinemasdk

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.Team
import com.liquidcinemavr.arte360daydream.R

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
class NavigationDrawerFragment : Fragment() {



    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private var callbacks: NavigationDrawerCallbacks? = null
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * Stays null until setUp runs. While it is null, selectItem skips closing the drawer but still
     * reports the selection.
     */
    var drawerLayout: DrawerLayout? = null
    /**
     * Looked up in the activity's layout by setUp, not in this fragment's inflated view.
     * selectItem force-unwraps it whenever it closes the drawer.
     */
    var navView: View? = null
    /**
     * Written by selectItem, saved in onSaveInstanceState and restored in onCreate. Stays 0 on a
     * first launch.
     */
    private var currentPosition = 0
    private var userLearnedDrawer: Boolean = false
    private var settingsLayout: LinearLayout? = null
    var navType: Int = 10

    companion object {

        /**
         * Remember the position of the selected item.
         */
        private val SELECTED_POSITION_KEY = "selected_navigation_drawer_position"
        private val DRAWER_LEARNED_KEY = "navigation_drawer_learned"

        const val NAV_TYPE_KONCEPTVR_CONTACT = 6

        @JvmStatic
        fun reset() {
            // do nothing...
        }

        /**
         * Example: position 2 with a drawer layout set closes the drawer and then calls
         * onNavigationDrawerItemSelected(2). Position 3 leaves it open. After onDetach the
         * position is still recorded but no callback runs.
         */
        fun selectItem(fragment: NavigationDrawerFragment, position: Int) {
            fragment.currentPosition = position
            // Position 3 leaves the drawer open
            if (fragment.drawerLayout != null && position != 3) {
                if (fragment.drawerLayout != null) {
                    fragment.drawerLayout?.closeDrawer(fragment.navView!!)
                }
            }
            if (fragment.callbacks != null) {
                fragment.callbacks!!.onNavigationDrawerItemSelected(position)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        userLearnedDrawer = FileUtils.getBooleanPref(activity, DRAWER_LEARNED_KEY, false)
        // The preference is written as true on the first creation that finds it unset. From then
        // on userLearnedDrawer reads true.
        if (!userLearnedDrawer) {

            FileUtils.setBooleanPref(activity, DRAWER_LEARNED_KEY, true)
        }

        // A saved bundle exists only on recreation, so a fresh start keeps the default position.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(SELECTED_POSITION_KEY)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val navigationView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false) as View
        // Pads the menu below the status bar. The cast throws ClassCastException if the host is
        // not a BaseActivity.
        navigationView.setPadding(0, (getActivity() as BaseActivity).getStatusBarHeight(), 0, 0)

        // Each !! makes inflation fail if the layout lacks that row. Every row listener receives
        // this fragment.
        val navAbout = navigationView.findViewById<LinearLayout>(R.id.ll_nav_about)!!
        navAbout.setOnClickListener(NavDrawerSelectFirstListener(this))

        val navInstruction = navigationView.findViewById<LinearLayout>(R.id.ll_nav_instruction)!!
        navInstruction.setOnClickListener(NavDrawerSelectSecondListener(this))

        val navShare = navigationView.findViewById<LinearLayout>(R.id.ll_nav_share)!!

        val ll_nav_mydownloads = navigationView.findViewById<LinearLayout>(R.id.ll_nav_mydownloads)!!
        ll_nav_mydownloads.setOnClickListener(NavDrawerSelectSixthListener(this))

        val ll_nav_contact = navigationView.findViewById<LinearLayout>(R.id.ll_nav_contact)!!
        ll_nav_contact.setOnClickListener(NavDrawerSelectSeventhListener(this))

        navShare.setOnClickListener(NavDrawerSelectThirdListener(this))
        settingsLayout = navigationView.findViewById<LinearLayout>(R.id.ll_nav_settings)
        settingsLayout?.setOnClickListener(NavDrawerSelectFifthListener(this))

        val copyRight = navigationView.findViewById<TextView>(R.id.tv_nav_copy_right)
        copyRight?.let {
            if (ApiConfig.optionDisabled) {
                it.setOnClickListener(NoOpClickListener)
            }
        }

         // A view keeps only its last click listener. If the admin preference is unset, this
         // replaces the no-op listener set above, whatever ApiConfig.optionDisabled says. The !!
         // throws here if tv_nav_copy_right is missing.
         if (!FileUtils.getBooleanPref(context, "is_admin_enabled", false)) {
             copyRight!!.setOnClickListener(AdminEnableClickListener(this))
         }

        return navigationView
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Must run after the activity's layout holds nav_view. Posting DrawerToggleSyncRunnable defers
     * it until the drawer layout's queue runs it, after setUp returns. The toggle is then
     * registered as a drawer listener so it sees open and close events.
     */
    fun setUp(navType: Int, drawerLayout: DrawerLayout, drawerToggle: ActionBarDrawerToggle) {
        navView = getActivity()?.findViewById(R.id.nav_view)

        this.drawerLayout = drawerLayout
        this.drawerToggle = drawerToggle

        // Set a custom shadow that overlays the main content when the drawer opens.
        this.drawerLayout?.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START)
        this.drawerLayout?.post(DrawerToggleSyncRunnable(this))
        this.drawerLayout?.addDrawerListener(this.drawerToggle!!)

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A null context casts to null without error. A context that does not implement the
            // interface is rethrown with a clearer message.
            callbacks = context as NavigationDrawerCallbacks?
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implement NavigationDrawerCallbacks.")
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference stops selectItem from calling into a detached activity.
        callbacks = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_POSITION_KEY, currentPosition)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards the change so the toggle can update its state.
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        fun onNavigationDrawerItemSelected(position: Int)
    }


    /**
     * Looks up every view in the activity rather than in this fragment's view. selectedTeamIndex
     * must lie within teams. Any exception, an out-of-range index included, is caught and logged,
     * which can leave the header partly updated. Example: three teams and index 1 show teams[1] in
     * the header, show the arrow and build three switcher rows.
     */
    fun bindProfile(teams: List<Team>?, selectedTeamIndex: Int, ownerName: String?) {
        try {
            val llHeader = getActivity()?.findViewById<LinearLayout>(R.id.ll_header)
            val vwHeader = getActivity()?.findViewById<View>(R.id.view_header)
            val svMenu = getActivity()?.findViewById<View>(R.id.sv_menu)

            if (teams != null && teams!!.size > 0) {
                llHeader?.setVisibility(View.VISIBLE)
                vwHeader?.setVisibility(View.VISIBLE)
                val team = teams!![selectedTeamIndex]
                val ivUserProfile = getActivity()?.findViewById<ImageView>(R.id.iv_user_profile)
                if (TextUtils.isEmpty(team.photoUrl)) {
                    ivUserProfile?.setVisibility(View.INVISIBLE)
                } else {
                    AppUtils.loadImageUrl(context, team.photoUrl, ivUserProfile)
                }
                val tvTeamName = getActivity()?.findViewById<TextView>(R.id.tv_team_name)
                if (TextUtils.isEmpty(team.name)) {
                    tvTeamName?.setVisibility(View.GONE)
                } else {
                    tvTeamName?.setText(team.name)
                }
                val tvUserName = getActivity()?.findViewById<TextView>(R.id.tv_user_name)
                if (TextUtils.isEmpty(ownerName)) {
                    tvUserName?.setVisibility(View.GONE)
                } else {
                    tvUserName?.setText(ownerName)
                }
                val ivProfileArrow = getActivity()?.findViewById<ImageView>(R.id.profile_arrow)
                // The switcher rows and the header click listener are built only for more than one
                // team. A single team keeps the header but hides the arrow.
                if (teams!!.size > 1) {
                    ivProfileArrow?.setVisibility(View.VISIBLE)

                    val svTeams = getActivity()?.findViewById<View>(R.id.sv_teams)
                    val llTeams = getActivity()?.findViewById<LinearLayout>(R.id.ll_teams)
                    // Clearing first keeps repeated calls from stacking rows.
                    llTeams?.removeAllViews()

                    for (aTeam in teams!!) {
                        // Inflating with attachToRoot true appends each row to llTeams, so child i
                        // matches teams[i] in the loop below. If llTeams is null, the cast in that
                        // loop throws and the catch below logs it.
                        LayoutInflater.from(context).inflate(R.layout.item_team, llTeams, true)
                    }

                    val teamCount = teams!!.size
                    for (i in 0 until teamCount) {
                        val item_team = llTeams?.getChildAt(i) as LinearLayout
                        // Fills each row by matching child view ids and ignores children with any
                        // other id.
                        for (j in 0 until item_team.childCount) {
                            val view = item_team.getChildAt(j)
                            if (view.getId() == R.id.iv_team_item_profile) {
                                if (TextUtils.isEmpty(teams!![i].photoUrl)) {
                                    view.setVisibility(View.INVISIBLE)
                                } else {
                                    AppUtils.loadImageUrl(context, teams!![i].photoUrl, view as ImageView)
                                }
                            } else if (view.getId() == R.id.tv_team_item_name) {
                                // An expired team is drawn in gray, with the expired label on a
                                // second line under its name.
                                if ((teams!![i].isExpired)) {
                                    (view as TextView).setTextColor(ContextCompat.getColor(context!!, R.color.gray))
                                    view.setText(teams!![i].name + "\n(" + getString(R.string.sixdigittoken_team_expired_state) + ")")
                                } else {
                                    (view as TextView).setTextColor(ContextCompat.getColor(context!!, R.color.white))
                                    view.setText(teams!![i].name)
                                }
                            }
                        }
                        // Replaces the inflated id with the row's index in teams.
                        item_team.id = i
                        item_team.setOnClickListener(TeamSelectClickListener(this, item_team, teams, ivUserProfile, tvTeamName, svMenu, svTeams, ivProfileArrow))
                    }
                    llHeader?.setOnClickListener(ToggleViewClickListener(svMenu, svTeams, ivProfileArrow))
                } else {
                    ivProfileArrow?.setVisibility(View.INVISIBLE)
                }
            } else {
                // With a null or empty team list, the header and view_header are removed from the
                // layout.
                llHeader?.setVisibility(View.GONE)
                vwHeader?.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            Log.e("NavDrawerFrag", "error: " + e.message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
