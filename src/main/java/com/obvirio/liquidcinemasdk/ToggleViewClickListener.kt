package com.obvirio.liquidcinemasdk

import android.view.View
import android.widget.ImageView
import com.liquidcinemavr.arte360daydream.R

// A click listener to toggle 2 views that are mutually exclusive
internal class ToggleViewClickListener(private val contentView: View?, // The second view to toggle
                                       private val otherView: View?, // The arrow icon on the view
                                       private val arrowView: ImageView?) : View.OnClickListener {

    /**
     * Visibility of contentView decides the branch; with contentView null the else branch always
     * runs and shows otherView's opposite state.
     */
    override fun onClick(v: View?) {
        // If contentView is not null and its currently showing
        if (contentView != null && contentView!!.getVisibility() == View.VISIBLE) {
            // Hide contentView and make otherView visible
            contentView!!.setVisibility(View.GONE)
            // otherView is always set to the opposite of contentView so only one is visible.
            if (otherView != null) {
                otherView!!.setVisibility(View.VISIBLE)
            }

            // Convert the arrow button to point up.
            if (arrowView != null) arrowView!!.setImageResource(R.drawable.ic_menu_up_white_18dp)
        } else {
            // Make contentView visible and hide otherView.
            // Anyway its okay if contentView is null.
            if (contentView != null) contentView!!.setVisibility(View.VISIBLE)
            if (otherView != null) otherView!!.setVisibility(View.GONE)

            // Convert the arrow button to point down.
            if (arrowView != null) arrowView!!.setImageResource(R.drawable.ic_menu_down_white_18dp)
        }
    }
}
