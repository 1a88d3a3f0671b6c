/*
 * Posted by TeamSelectClickListener after a team switch; closes the fragment's drawer onto its nav
 * view when present.
 */
package com.obvirio.liquidcinemasdk

internal class CloseDrawerRunnable(private val listener: TeamSelectClickListener) : Runnable {
    override fun run() {
        val drawerLayout = listener.fragment.drawerLayout
        if (drawerLayout != null) {
            drawerLayout!!.closeDrawer(listener.fragment.navView!!)
        }
    }
}
