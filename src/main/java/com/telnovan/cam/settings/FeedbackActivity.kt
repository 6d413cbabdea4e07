package com.telnovan.cam.settings

import android.os.Bundle
import android.widget.ImageView
import androidx.camera.camera2.internal.n0_2
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.syvavex.BackClickListener
import app.feedback.FeedbackClickListener
import app.feedback.FeedbackViewModel
import com.telnovan.cam.R.id
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.cartoon.R

/**
 * Feedback screen. Back and send are handled by separate listeners; this class handles no clicks
 * itself.
 */
class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val pageId = ActivityLifecycleHelper.getPageId(this)
        // The layout task is queued after afterCreate so it receives the page id assigned there.
        ActivityUtils.doOnLayout(this, n0_2(this, pageId, 2))
        findViewById<ImageView>(id.iv_back).setOnClickListener(BackClickListener(this, 1))
        findViewById<ImageView>(id.iv_send).setOnClickListener(FeedbackClickListener(this, 0))
    }
}
