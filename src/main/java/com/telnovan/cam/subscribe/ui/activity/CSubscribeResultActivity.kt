/*
 * Shows the style-C subscription result screen, whose exit policy depends on the shared
 * SubscribeActivity.enterType. Unless that is Splash or HomeFloat, the first exit opens the
 * retention screen with request code 1024; otherwise, or once retention has been shown, the page
 * finishes with result code 768. onCreate sets up the button and video and posts
 * CResultCloseButtonShower to run after a configured delay. It also logs a show event, refreshes
 * products, and observes productList with CloseEventObserver and subscribeState with
 * VipStateObserver.
 */
package com.telnovan.cam.subscribe.ui.activity

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import animation.BackgroundAnimator
import app.subscribe.retention.CloseEventObserver
import app.subscribe.retention.CResultBackHandler
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import com.telnovan.cam.subscribe.ui.widget.HighLightButton
import com.telnovan.cam.util.bannerview.view.RatioVideoView2
import app.common.SheepPreferences
import analytics.AnalyticsEvent
import executor.AppExecutor
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.subscribe.SubscribeLauncher
import store.Product
import app.violation.ViolationSubscribeUtils
import app.subscribe.retention.CResultClickHandler
import app.subscribe.retention.CResultCloseButtonShower
import app.subscribe.retention.VipStateObserver
import app.targeting.SubKzHelper
import app.stats.EnterReporter
import app.stats.PromptType
import app.stats.UsageCounter
import app.subscribe3.StyleCViewModel

class CSubscribeResultActivity : BaseViewModelActivity<StyleCViewModel>(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun start(activity: Activity, enterType: EnterReporter.EnterType, resourceID: String, shownTime: Long) {
            val intent = Intent(activity, CSubscribeResultActivity::class.java)
            intent.putExtra("enter_type", enterType)
            intent.putExtra("enter_resource_id", resourceID)
            intent.putExtra("c_enter_shown_time", shownTime)
            activity.startActivityForResult(intent, defaultRequestCode)
        }

        /**
         * 768 is both the request code in start and the result code in handleExit; it differs from
         * the style-A page's 769.
         */
        private const val defaultRequestCode = 768
    }

    /**
     * start always supplies this extra, and the non-null cast depends on it.
     */
    val enterType by lazy { intent.extras?.getSerializable("enter_type") as EnterReporter.EnterType }
    /**
     * Falls back to "" when either the extras bundle or the key is missing.
     */
    val resourceId by lazy { intent.extras?.getString("enter_resource_id") ?: "" }
    val shownTimeLazy by lazy { intent.extras?.getLong("c_enter_shown_time") ?: 0L }

    override fun getLayoutId() = com.telnovan.cam.cartoon.R.layout.activity_c_subscribe_result

    var subscribeHelper: Product? = null
    /**
     * Not private here; once true, handleExit always closes.
     */
    var retentionShown = false

    fun handleExit(isPaySuccess: Boolean) {
        // The test reads the shared SubscribeActivity.enterType, not this page's own enterType.
        // Splash and HomeFloat entries therefore never see the retention screen and close on the
        // first exit.
        if (SubscribeActivity.enterType != SubEnterType.Splash
                && SubscribeActivity.enterType != SubEnterType.HomeFloat
                && !retentionShown) {
            val style = SubscribeStyle.C
            val retentionIntent = Intent(this, TwoSubscribeRetentionActivity::class.java)
            retentionIntent.putExtra("enter_type", enterType)
            retentionIntent.putExtra("enter_resource_id", resourceId)
            retentionIntent.putExtra("b_c_subscribeStyle", style.des)
            startActivityForResult(retentionIntent, 1024)
            // Set after launching so the returning result reaches the closing branch.
            retentionShown = true
            val enterTypeName = enterType.code
            val styleId = viewModel.getStyleId()
            Analytics.track(AnalyticsEvent("f000_sub_second_show", styleId, enterTypeName))
        } else {
            // Unlike the style-A page, this branch finishes unconditionally, whatever the close
            // icon's state.
            UsageCounter.recordCount(PromptType.SUBSCRIBE_CLOSE.value)
            SubscribeLauncher.scheduleEnterEvent(enterType)
            val result = Intent()
            // The same key is read in onActivityResult from the retention screen, so a paid
            // retention result is passed on to this page's caller.
            result.putExtra("c_is_pay_success", isPaySuccess)
            setResult(defaultRequestCode, result)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1024) {
            // A missing intent or extra counts as unpaid. Because retentionShown is already true,
            // handleExit closes and forwards the flag.
            val success = data?.getBooleanExtra("c_is_pay_success", false) ?: false
            if (success) {
                handleExit(true)
            } else {
                handleExit(false)
            }
        }
    }

    /**
     * super is not called; handleExit alone decides whether to show retention or finish, and the
     * close event is logged either way.
     */
    override fun onBackPressed() {
        handleExit(false)
        val enterTypeName = enterType.code
        val styleId = viewModel.getStyleId()
        Analytics.track(AnalyticsEvent("c000_sub_close", styleId, enterTypeName, "1", position = resourceId))
    }

    override fun onClick(v: View?) {
        // The close icon is the only view registered with this listener.
        if (v == findViewById<ImageView>(R.id.iv_close)) {
            handleExit(false)
            val enterTypeName = enterType.code
            val styleId = viewModel.getStyleId()
            Analytics.track(AnalyticsEvent("c000_sub_close", styleId, enterTypeName, "1", position = resourceId))
        }
    }

    @SuppressLint("CheckResult")
    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)

        ActivityUtils.doOnLayout(this, CResultBackHandler(this))

        // 按钮
        findViewById<HighLightButton>(R.id.result_btn).setupButton(getString(com.telnovan.cam.cartoon.R.string.subscription_violation_c_result_btn), CResultClickHandler(this))

        val uri = "android.resource://" + packageName + "/" + R.raw.sub_c_result
        findViewById<RatioVideoView2>(R.id.result_video_view)?.prepareVideo(this, true, Uri.parse(uri))

        // 延迟若干秒后执行，未配置时默认 5 秒
        val freeLimit = ViolationSubscribeUtils.getCloseDelaySeconds()
        AppExecutor.postDelayed(
                (if (freeLimit <= 0) 5 else freeLimit) * 1000L,
                CResultCloseButtonShower(this))

        // 关闭按钮
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        // 设置背景
        val blurBg = BitmapFactory.decodeResource(this.resources, com.telnovan.cam.cartoon.R.mipmap.ic_blur_bg)
        BackgroundAnimator.animate(findViewById<ConstraintLayout>(R.id.layout_root), this, blurBg)

        // Only the first subscription page shown ever clears the flag and reports whole seconds
        // since the stored start time; afterwards costStr is null.
        val costStr =
                if (SheepPreferences.getInstance().prefs.getBoolean("quick_art_first_open_subscribe", true)) {
                    SheepPreferences.getInstance().putFlag("quick_art_first_open_subscribe", false)
                    val startTime = SheepPreferences.getInstance().prefs.getLong("quick_art_first_open_subscribe_start_time", 0)
                    ((System.currentTimeMillis() - startTime) / 1000).toString()
                } else {
                    null
                }
        // 统计 【首次启动】订阅页面耗时
        val productId: String = ViolationSubscribeUtils.getPlanCode()
        // An empty plan code is logged as "null"; otherwise it is prefixed with "sub_".
        val productIdV6 = if (TextUtils.isEmpty(productId)) "null" else "sub_" + productId
        Analytics.track(AnalyticsEvent("f000_sub_show", productId, enterType.code, costStr, viewModel.getSkuString(), resourceId, productIdV6))

        viewModel.refreshProducts(enterType, resourceId)

        viewModel.productList.observe(this, CloseEventObserver(this))
        viewModel.subscribeState.observe(this, VipStateObserver(this))

        // Runs on every onCreate, including recreations.
        SubKzHelper.incrementShowCount()
        viewModel.reportSubView(enterType)
    }
}
