/*
 * Passes position 4 to NavigationDrawerFragment.selectItem for the owning fragment on every click.
 */
package com.obvirio.liquidcinemasdk

import android.view.View

internal class NavDrawerSelectFifthListener(private val fragment: NavigationDrawerFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        NavigationDrawerFragment.selectItem(fragment, 4)
    }

}
