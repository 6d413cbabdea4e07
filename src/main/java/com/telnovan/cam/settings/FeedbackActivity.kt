/*
 * Hosts the feedback screen: it runs the lifecycle hooks around super.onCreate, pads the root for
 * the status bar and the layout callback, and wires the two header icons.
 */
package com.telnovan.cam.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.feedback.FeedbackClickListener
import app.settings.feedback.SettingsViewModel
import com.telnovan.cam.R.id
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.cartoon.R

class FeedbackActivity : BaseViewModelActivity<SettingsViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val pageId = ActivityLifecycleHelper.getStatusBarHeight(this)
        ActivityUtils.doOnLayout(this) { shown, height ->
            // The root keeps the status-bar inset on top and makes room for the keyboard below.
            findViewById<View>(id.cl_root)?.setPadding(0, pageId, 0, if (shown) height else 0)
        }
        findViewById<ImageView>(id.iv_back)?.setOnClickListener { finish() }
        // The back lookup above is null-safe but iv_send is dereferenced directly, so the layout
        // must contain it; the sending itself is delegated to FeedbackClickListener with this
        // activity and 0.
        findViewById<ImageView>(id.iv_send).setOnClickListener(FeedbackClickListener(this, 0))
    }
}
