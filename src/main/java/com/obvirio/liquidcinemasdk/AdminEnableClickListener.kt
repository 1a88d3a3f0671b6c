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
        fragment.navType = fragment.navType - 1
        if (1 <= fragment.navType && 3 >= fragment.navType) {
            val msg = fragment.getResources().getString(R.string.enable_admin_msg)
            val res = String.format(msg, fragment.navType)
            Toast.makeText(fragment.getContext(), res, Toast.LENGTH_SHORT).show()
        } else if (fragment.navType == 0) {
            FileUtils.setBooleanPref(fragment.getContext(), "is_admin_enabled", true)
            Toast.makeText(fragment.getContext(), fragment.getText(R.string.enabled_admin_msg), Toast.LENGTH_SHORT).show()
        }
    }
}
