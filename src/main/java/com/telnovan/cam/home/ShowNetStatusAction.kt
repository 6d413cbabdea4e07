/*
 * Shows the fragment's network-status bar, padded at the top by the status bar height, provided
 * the fragment still has a view.
 */
package com.telnovan.cam.home

import android.view.View
import com.telnovan.cam.R
import app.analytics.ActivityLifecycleHelper

class ShowNetStatusAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // Padding is set before the bar is made visible, so it first appears already below the
        // status bar.
        fragment.view?.findViewById<View>(R.id.net_status_parent)?.let { view ->
            view.setPadding(0, ActivityLifecycleHelper.getStatusBarHeight(fragment.context), 0, 0)
        }
        fragment.view?.findViewById<View>(R.id.net_status_parent)?.let { view ->
            view.visibility = View.VISIBLE
        }
    }
}
