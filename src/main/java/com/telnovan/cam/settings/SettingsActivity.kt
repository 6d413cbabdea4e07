/*
 * Builds the settings menu, logs its analytics and preloads an interstitial on exit. onCreate
 * routes the back icon and the subscription banner to onClick and fills four reusable rows through
 * bindSettingItem, each with its own listener. It then shows or hides the banner by subscription
 * state. onDestroy queues an ad request only for users who are not subscribed.
 */
package com.telnovan.cam.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import analytics.Analytics
import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.manager.AdManager
import ads.reward.AdCloseTracker
import ads.reward.EntryPoint2
import ads.reward.PreloadAdListener
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.settings.feedback.SubscriptionClickListener
import prisma.EditSettingsClickListener
import app.settings.feedback.TermsClickListener
import app.settings.feedback.PrivacyClickListener
import app.settings.feedback.SettingsInsetsListener
import app.settings.feedback.SubscriptionObserver
import com.telnovan.cam.R.id
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.widget.CommonTextView
import analytics.AnalyticsEvent
import validation.AdValidator
import java.util.LinkedHashMap

class SettingsActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val pageId = ActivityLifecycleHelper.getStatusBarHeight(this)
        // The layout callback goes to SettingsInsetsListener, built with this activity and the
        // status-bar height in pageId.
        ActivityUtils.doOnLayout(this, SettingsInsetsListener(this, pageId))
        findViewById<ImageView>(id.iv_back).setOnClickListener(this)
        findViewById<LinearLayout>(id.item_sub).setOnClickListener(this)
        findViewById<CommonTextView>(id.tv_version).text =
            application.getString(R.string.settings_version, "2.1.6")
        // Each row layout must contain tv_title, tv_message and iv_icon, since bindSettingItem
        // looks them up inside the row without null checks.
        bindSettingItem(
            findViewById(id.item_service),
            getString(R.string.settings_agreement),
            null,
            R.mipmap.settings_icon_service,
            TermsClickListener(this)
        )
        bindSettingItem(
            findViewById(id.item_policy),
            getString(R.string.settings_policy),
            null,
            R.mipmap.settings_icon_privacy,
            PrivacyClickListener(this)
        )
        bindSettingItem(
            findViewById(id.item_feedback),
            getString(R.string.settings_feedback),
            null,
            R.mipmap.settings_icon_feedback,
            EditSettingsClickListener(this, 1)
        )
        bindSettingItem(
            findViewById(id.item_subscribe),
            getString(R.string.setting_gp_subscribe),
            null,
            R.mipmap.ic_subscription,
            SubscriptionClickListener(this)
        )

        //是否开启订阅入口
        if (SubscribeLauncher.isSubscribed()) findViewById<LinearLayout>(id.item_sub)!!.visibility =
            View.GONE
        else {
            // Non-subscribers see the banner, and each onCreate that shows it logs one entry-show
            // event with the Settings entrance code and tab 1.
            findViewById<LinearLayout>(id.item_sub)!!.visibility = View.VISIBLE
            Analytics.track(
                AnalyticsEvent(
                    optionCode = "f000_sub_ent_show",
                    entrance = EnterReporter.EnterType.Settings.code,
                    tab = "1"
                )
            )
        }

        // Later subscription changes go to SubscriptionObserver; the check above only covers the
        // state at creation.
        SubscribeLauncher.subscribedEvent.observe(this, SubscriptionObserver(this))

        // associatedObj is 1 for subscribed users and 2 otherwise, the same coding the banner
        // click event uses in onClick.
        Analytics.track(
            AnalyticsEvent(
                optionCode = "f000_setting_show",
                associatedObj = if (SubscribeLauncher.isSubscribed()) "1" else "2",
            )
        )

    }

    /**
     * Views are matched by reference against fresh findViewById lookups, so only iv_back and
     * item_sub act here; the four rows are handled by their own listeners.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(id.iv_back)) {
            finish()
        } else if (v == findViewById<LinearLayout>(id.item_sub)) {
            SubscribeLauncher.launchSubscribe(
                this,
                entryType = EnterReporter.EnterType.Settings,
                SubEnterType.Settings_Sub
            )
            val status =
                if (SubscribeLauncher.isSubscribed()) "1" else "2" // 1-订阅用户 2-非订阅用户
            Analytics.track(AnalyticsEvent(optionCode = "c000_setting_btn_cli", associatedObj = status, entrance = "Start Free Trail"))
        }
    }

    /**
     * Fills one row: sets the title and icon and attaches the listener, and makes tv_message
     * INVISIBLE rather than GONE, so it still takes up its space in the row.
     */
    fun bindSettingItem(
        view: View,
        title: String,
        message: String?,
        iconRes: Int,
        listener: View.OnClickListener
    ) {
        view.findViewById<CommonTextView>(R.id.tv_title).text = title
        view.findViewById<CommonTextView>(R.id.tv_message).visibility = View.INVISIBLE
        view.findViewById<ImageView>(R.id.iv_icon).setImageResource(iconRes)
        view.setOnClickListener(listener)
    }

    /**
     * Runs after super.onDestroy, so the preload listener gets the application context rather than
     * this activity, which is being torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        val context: Context = applicationContext
        val placement = AdPlacement.CloseEditActivityInteraction
        val entryPoint = EntryPoint2.Set
        // preload the interstitial for non-subscribed users
        if (!SubscribeLauncher.isSubscribed()) {
            // The timestamp is taken before obtainAdCall, so any elapsed time measured from it
            // includes obtaining the call.
            val startTime = System.currentTimeMillis()
            val adCall = AdManager.obtainAdCall(
                AdRequest(null, placement, placement.adId, LinkedHashMap(), null)
            )
            // Only a non-null call that AdValidator accepts gets its load and close listeners and
            // is enqueued; otherwise nothing is preloaded and no error is raised.
            if (adCall != null && AdValidator.isAvailable(adCall)) {
                adCall.updateAd(PreloadAdListener(context, startTime, placement, entryPoint))
                adCall.updateListener(AdCloseTracker(placement, entryPoint))
                AdManager.enqueue(adCall)
            }
        }
    }
}
