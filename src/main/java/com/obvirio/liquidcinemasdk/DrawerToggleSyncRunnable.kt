/*
 * Calls syncState on the fragment's drawer toggle, and does nothing while that toggle is null.
 */
package com.obvirio.liquidcinemasdk

internal class DrawerToggleSyncRunnable(private val fragment: NavigationDrawerFragment) : Runnable {

    override fun run() {
        val drawerToggle = fragment.drawerToggle
        if (drawerToggle != null) {
            drawerToggle.syncState()
        }
    }
}
