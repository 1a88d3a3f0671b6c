/*
 * Passes position 1 to NavigationDrawerFragment.selectItem for the owning fragment on every click.
 */
package com.obvirio.liquidcinemasdk

import android.view.View

internal class NavDrawerSelectSecondListener(private val fragment: NavigationDrawerFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        NavigationDrawerFragment.selectItem(fragment, 1)
    }
}
