package com.obvirio.liquidcinemasdk

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.Team
import com.liquidcinemavr.arte360daydream.R

internal class TeamSelectClickListener(val fragment: NavigationDrawerFragment, private val layout: LinearLayout, // The list containing all of the teams
                                       private val teams: List<Team>,
                                       private val photoView: ImageView?, private val nameView: TextView?,
                                       private val expandedView: View?,
                                       private val collapsedView: View?, // The arrow icon
                                       private val arrowView: ImageView?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The layout's view id is used as the index into teams, so ids must match list positions
        // or this throws.
        val position = layout.id
        val team = teams[position]

        // Expired teams cannot be selected
        if (team.isExpired) return

        // Both lookups assume the fragment is attached; a null context throws here.
        val userProfileRepository = Injection.provideUserProfileRepository(fragment.getContext()!!)
        val brandingRepository = Injection.provideBrandingRepository(fragment.getContext()!!)
        // The team id is stored before branding and languages are cleared, so the new team's data
        // can be loaded against it.
        userProfileRepository.setCurrentTeamId(team.id)
        // Delete the local branding data of the previous team
        brandingRepository.removeAllLocalBrandingData()
        // Delete available languages
        LcProjectInfo.availableLang.clear()
        // The language pref should be reset on team change.
        FileUtils.setStringPref(fragment.getActivity(), "app_language", null)

        // If the team has no profile picture, hide the photo view.
        if (team.photoUrl == null
                || team.photoUrl.isBlank()) photoView?.setVisibility(View.INVISIBLE)
        // Otherwise load the team's picture into it
        else AppUtils.loadImageUrl(fragment.getContext(), team.photoUrl, photoView)

        // A null or empty name hides the view; otherwise the name is set but a hidden view is not
        // shown again.
        if (TextUtils.isEmpty(team.name)) nameView?.setVisibility(View.GONE)
        else nameView?.setText(team.name)

        // Show the expanded view, hide the collapsed one and point the arrow down
        expandedView?.setVisibility(View.VISIBLE)
        // Same collapsed layout as ToggleViewClickListener's hide branch, with the arrow pointing
        // down.
        collapsedView?.setVisibility(View.GONE)
        arrowView?.setImageResource(R.drawable.ic_menu_down_white_18dp)

        // Only MainActivity reloads its list and closes the drawer; other hosts just get the views
        // updated.
        if (fragment.getActivity() is MainActivity) {
            Constants.customizationEnabled = true
            (fragment.getActivity() as MainActivity).refreshMainList()
            // Closes the drawer 500 ms later so the refresh starts first.
            Handler().postDelayed(CloseDrawerRunnable(this), 500L)
        }
    }
}
