package com.obvirio.liquidcinemasdk

import android.view.View
import android.widget.Toast
import com.liquidcinemavr.arte360daydream.R

/*
   * Counts clicks down. While the count is
   * between 1 and 3 a hint is shown; when it
   * reaches 0 admin mode is enabled.
   */
internal class AdminEnableClickListener(private val fragment: NavigationDrawerFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Nav type doubles as the countdown; for example, from 4 one click leaves 3 and shows the
        // hint with 3.
        fragment.setNavType(fragment.getNavType() - 1)
        if (1 <= fragment.getNavType() && 3 >= fragment.getNavType()) {
            val msg = fragment.getResources().getString(R.string.enable_admin_msg)
            val res = String.format(msg, fragment.getNavType())
            Toast.makeText(fragment.getContext(), res, Toast.LENGTH_SHORT).show()
        } else if (fragment.getNavType() == 0) {
            TypefaceUtils.setBooleanPref(fragment.getContext(), "is_admin_enabled", true)
            Toast.makeText(fragment.getContext(), fragment.getText(R.string.enabled_admin_msg), Toast.LENGTH_SHORT).show()
        }
    }
}
