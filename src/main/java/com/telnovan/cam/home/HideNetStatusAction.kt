/*
 * Hides the fragment's network-status bar; nothing happens while the fragment has no view.
 */
package com.telnovan.cam.home

import android.view.View
import com.telnovan.cam.R

class HideNetStatusAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.view?.findViewById<View>(R.id.net_status_parent)?.let { view ->
            view.visibility = View.GONE
        }
    }
}
