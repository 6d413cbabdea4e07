/*
 * Shows the style-A subscription result screen and decides, on each exit attempt, whether to open
 * a retention screen or to close. The first back press or close tap launches
 * TwoSubscribeRetentionActivity with request code 1024 and sets retentionShown. When that screen
 * returns, onActivityResult calls handleExit again with its pay flag, and this time it takes the
 * closing branch. onCreate fills the texts and button, starts the bundled video and animated
 * background, and logs a show event. It then asks the view model to refresh products and attaches
 * observers to its productList and subscribeState.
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
import app.subscribe.retention.ActionObserver
import app.subscribe.retention.StateEventObserver
import com.bumptech.glide.Glide
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import com.telnovan.cam.subscribe.ui.widget.HighLightButton
import com.telnovan.cam.util.bannerview.view.RatioVideoView2
import com.telnovan.cam.widget.CommonTextView
import app.common.SheepPreferences
import analytics.AnalyticsEvent
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.subscribe.SubscribeLauncher
import store.Product
import app.violation.ViolationSubscribeUtils
import app.subscribe.retention.AResultBackHandler
import app.subscribe.retention.AResultClickHandler
import app.subscribe.retention.AResultStateObserver
import app.subscribe.retention.RoundRectOutlineProvider
import app.subscribe.retention.RoundRectOutlineProvider2
import app.targeting.SubKzHelper
import app.stats.EnterReporter
import app.stats.PromptType
import app.stats.UsageCounter
import viewmodel.StyleAViewModel

class ASubscribeResultActivity : BaseViewModelActivity<StyleAViewModel>(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun start(activity: Activity, enterType: EnterReporter.EnterType, resourceID: String, shownTime: Long) {
            val intent = Intent(activity, ASubscribeResultActivity::class.java)
            intent.putExtra("enter_type", enterType)
            intent.putExtra("enter_resource_id", resourceID)
            intent.putExtra("f_enter_shown_time", shownTime)
            activity.startActivityForResult(intent, defaultRequestCode)
        }

        /**
         * 769 is both the request code used by start and the result code passed to setResult in
         * handleExit, so the caller sees the same number in both places.
         */
        private const val defaultRequestCode = 769
    }

    /**
     * start always puts this extra, and the cast to a non-null type relies on it being present.
     */
    val enterType by lazy { intent.extras?.getSerializable("enter_type") as EnterReporter.EnterType }
    /**
     * Falls back to "" when either the extras bundle or the key is absent.
     */
    val resourceId by lazy { intent.extras?.getString("enter_resource_id") ?: "" }
    /**
     * getLong already yields 0 for a missing key; the elvis covers a missing extras bundle.
     */
    val shownTimeLazy by lazy { intent.extras?.getLong("f_enter_shown_time") ?: 0L }

    override fun getLayoutId() = com.telnovan.cam.cartoon.R.layout.activity_a_subscribe_result

    var subscribeHelper: Product? = null
    /**
     * Stays false until handleExit first launches the retention screen; after that, every exit
     * takes the closing branch.
     */
    private var retentionShown = false

    fun handleExit(isPaySuccess: Boolean) {
        // Closing branch: counts the close prompt, schedules the enter event and stores the pay
        // flag as the result before deciding whether to finish.
        if (retentionShown) {
            UsageCounter.recordCount(PromptType.SUBSCRIBE_CLOSE.value)
            SubscribeLauncher.scheduleEnterEvent(enterType)
            val result = Intent()
            result.putExtra("f_is_pay_success", isPaySuccess)
            // The result code is 769 rather than a standard result constant, and the flag travels
            // under "f_is_pay_success".
            setResult(defaultRequestCode, result)
            val ivClose = this@ASubscribeResultActivity.findViewById<ImageView>(R.id.iv_close)
            // Finishes only if the close icon is already visible or the user is subscribed.
            // Example: the retention screen returns unpaid while the icon is hidden, so this call
            // only reveals the icon and a second exit is needed to finish.
            if (ivClose?.visibility == View.VISIBLE || SubscribeLauncher.isSubscribed()) {
                finish()
            } else {
                this@ASubscribeResultActivity.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
            }
        } else {
            // First exit: the style-A description goes under "b_c_subscribeStyle" so the retention
            // screen receives the calling style.
            val style = SubscribeStyle.A
            val retentionIntent = Intent(this, TwoSubscribeRetentionActivity::class.java)
            retentionIntent.putExtra("enter_type", enterType)
            retentionIntent.putExtra("enter_resource_id", resourceId)
            retentionIntent.putExtra("b_c_subscribeStyle", style.des)
            startActivityForResult(retentionIntent, 1024)
            // Set after launching so that the result callback and any later back press reach the
            // closing branch.
            retentionShown = true
            val enterTypeName = enterType.code
            val styleId = viewModel.getStyleId()
            Analytics.track(AnalyticsEvent("f000_sub_second_show", styleId, enterTypeName))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the retention screen are handled. A missing intent or extra counts as
        // unpaid, and since retentionShown is already true, handleExit goes to its closing branch.
        if (requestCode == 1024) {
            val success = data?.getBooleanExtra("c_is_pay_success", false) ?: false
            if (success) {
                handleExit(true)
            } else {
                handleExit(false)
            }
        }
    }

    /**
     * super is not called, so back never finishes directly; handleExit decides. The close event is
     * logged afterwards even when handleExit has just finished the activity.
     */
    override fun onBackPressed() {
        handleExit(false)
        val enterTypeName = enterType.code
        val styleId = viewModel.getStyleId()
        Analytics.track(AnalyticsEvent("c000_sub_close", styleId, enterTypeName, "1", position = resourceId))
    }

    /**
     * Only the close icon is registered with this listener in onCreate; the icon is looked up
     * again on each click for the comparison.
     */
    override fun onClick(v: View?) {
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

        ActivityUtils.doOnLayout(this, AResultBackHandler(this))
        // First and NotFirst entries get the first headline text; every other entry type gets the
        // second.
        if (enterType === EnterReporter.EnterType.First || enterType === EnterReporter.EnterType.NotFirst) {
            findViewById<CommonTextView>(R.id.result_txt_1).setText(com.telnovan.cam.cartoon.R.string.subscription_violation_a_result_txt1)
        } else {
            findViewById<CommonTextView>(R.id.result_txt_1).setText(com.telnovan.cam.cartoon.R.string.subscription_violation_a_result_txt2)
        }
        // 按钮
        var btnTxt: String = getString(com.telnovan.cam.cartoon.R.string.subscription_violation_a_result_btn)
        // These five entry points swap the default result-button label for the try-now text; all
        // other entries keep the default.
        if (enterType === EnterReporter.EnterType.Home
                || enterType === EnterReporter.EnterType.HomeFloat
                || enterType === EnterReporter.EnterType.Settings
                || enterType === EnterReporter.EnterType.EditIcon
                || enterType === EnterReporter.EnterType.EditTheme) {
            btnTxt = getString(com.telnovan.cam.cartoon.R.string.retain_btn_try_now)
        }
        findViewById<HighLightButton>(R.id.result_btn).setupButton(btnTxt, AResultClickHandler(this))

        // Builds an android.resource URI from the package name and the raw resource id so the
        // video plays from the APK.
        val uri = "android.resource://" + packageName + "/" + R.raw.sub_f_result
        findViewById<RatioVideoView2>(R.id.result_video_view)?.prepareVideo(this, true, Uri.parse(uri))

        // subscribeState gets a second observer, ActionObserver, at the end of onCreate, so both
        // receive each change.
        viewModel.subscribeState.observe(this, StateEventObserver(this))
        // 关闭按钮
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)

        // 设置背景
        val blurBg = BitmapFactory.decodeResource(this.resources, com.telnovan.cam.cartoon.R.mipmap.bg_subscribe_old)
        BackgroundAnimator.animate(findViewById<ConstraintLayout>(R.id.layout_root), this, blurBg)

        Glide.with(this).load(com.telnovan.cam.cartoon.R.mipmap.sub_f_result_before).into(findViewById<ImageView>(R.id.result_before_img_view))
        findViewById<ConstraintLayout>(R.id.result_transform).outlineProvider = RoundRectOutlineProvider()
        findViewById<ConstraintLayout>(R.id.result_transform).clipToOutline = true
        findViewById<ConstraintLayout>(R.id.content_view).outlineProvider = RoundRectOutlineProvider2()
        findViewById<ConstraintLayout>(R.id.content_view).clipToOutline = true
        // Only on the first subscription page ever shown (the flag defaults to true) is the flag
        // cleared and the elapsed time computed in whole seconds, e.g. a start time 12,500 ms ago
        // gives "12"; otherwise costStr is null.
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
        // An empty plan code is logged as the literal "null"; otherwise it gets a prefix, e.g.
        // "m1" becomes "sub_m1".
        val productIdV6 = if (TextUtils.isEmpty(productId)) "null" else "sub_" + productId
        Analytics.track(AnalyticsEvent("f000_sub_show", productId, enterType.code, costStr, viewModel.getSkuString(), resourceId, productIdV6))

        viewModel.refreshProducts(enterType, resourceId)
        viewModel.productList.observe(this, AResultStateObserver(this))
        viewModel.subscribeState.observe(this, ActionObserver(this))

        // Both calls run on every onCreate, so a recreated activity is counted again.
        SubKzHelper.incrementShowCount()
        viewModel.reportSubView(enterType)
    }
}
