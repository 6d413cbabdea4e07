/*
 * Hosts the rating prompt. onCreate records the trigger time, reads entrance and position from the
 * launching intent, then picks the star dialog or the guide dialog, shows it and logs the
 * impression. The dialogs' listeners call back into this activity in one of two ways: through
 * dismissAndRecord, which stamps openedAt and opens the Google Play page, or by showing
 * feedbackDialog. When a result with request code 274 comes back, the time since openedAt sets the
 * tracked duration and decides whether the activity finishes with 544 or 545.
 */
package com.telnovan.cam.rating

import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.cartoon.R
import app.rating3.RatingGuideHelper
import app.context.AppContext
import app.rating2.DislikeDialog
import app.rating2.RatingGuideDialog
import app.rating2.RatingStarsDialog
import app.rating.DismissOnShowListener
import app.targeting.GuidePrefs
import app.subscribe3.SubscriptionManager
import analytics.Analytics
import app.stats.PromptType
import app.stats.UsageCounter
import utils.AppUtils
import app.permission.FullScreenDialog

class RatingActivity : BaseActivity() {

    /**
     * Set in onCreate to whichever dialog was shown. dismissAndRecord dismisses it, so it must be
     * assigned before any listener fires.
     */
    lateinit var dialog: FullScreenDialog
    /**
     * Millisecond timestamp set by dismissAndRecord. It stays 0 until that call.
     */
    var openedAt: Long = 0
    var entrance: String? = null
    var position: String? = null

    val defaultDialog by lazy {
        RatingGuideDialog(this, RatingGuideListener(this)).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    val starDialog by lazy {
        RatingStarsDialog(this, StarRatingListener(this)).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    val feedbackDialog by lazy {
        DislikeDialog(this, FeedbackDialogListener(this)).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // Unlike the other two dialogs, this one also gets a show listener that is bound to
            // the activity.
            setOnShowListener(DismissOnShowListener(this@RatingActivity))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rating
    }

    companion object {
        /**
         * Launches with request code 537, so the caller receives this activity's result codes in
         * its own onActivityResult.
         */
        fun start(activity: Activity, entrance: String, position: String) {
            Intent(activity, RatingActivity::class.java).apply {
                putExtra("KEY_ENTRANCE", entrance)
                putExtra("KEY_POSITION", position)
            }.let {
                activity.startActivityForResult(it, 537)
            }
        }

        /**
         * Stamps openedAt just before the store opens, so the return handler can measure how long
         * the user stayed away.
         */
        fun dismissAndRecord(activity: RatingActivity) {
            activity.dialog.dismiss()
            activity.openedAt = System.currentTimeMillis()
            AppUtils.openGooglePlay(activity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (274 == requestCode) {
            val stopTime = System.currentTimeMillis()
            GuidePrefs.isRatingSP = true
            val duration = (stopTime - openedAt)
            // Stays longer than five minutes are reported as "null"
            val durationStatParam = if (duration > 5 * 60 * 1000) {
                "null"
            } else {
                (duration / 1000).toString()
            }
            Analytics.track(
                AnalyticsEvent(
                    "t000_guide_gpback_time",
                    SubscriptionManager.getUserType(AppContext.get()),
                    tab = durationStatParam
                )
            )
            // Worked example: a return after 3200 ms tracks "3" and finishes with 545, while a
            // return after 12000 ms tracks "12" and finishes with 544. If openedAt is still 0, the
            // difference is the whole clock value, so the tab is "null" and the result is 544.
            if (duration >= 5000) {
                setResult(544)
                finish()
            } else {
                setResult(545)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GuidePrefs.lastTriggerTimeSP = System.currentTimeMillis()
        entrance = intent.getStringExtra("KEY_ENTRANCE")
        position = intent.getStringExtra("KEY_POSITION")
        // A guide style of exactly 1 selects the star dialog, and any other value selects the
        // guide dialog. The same style is sent as a tracking parameter below.
        dialog = if (RatingGuideHelper.getGuideStyle() == 1) {
            starDialog
        } else {
            defaultDialog
        }
        dialog.show()
        Analytics.track(
            AnalyticsEvent(
                "f000_guide_show",
                SubscriptionManager.getUserType(AppContext.get()),
                entrance,
                RatingGuideHelper.getGuideStyle().toString(),
                position
            )
        )
        UsageCounter.recordCount(PromptType.RATING_GUIDE.value)
    }

}
