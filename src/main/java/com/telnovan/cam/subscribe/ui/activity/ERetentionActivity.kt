/*
 * Shows a retention subscription screen. onCreate applies the style read from the launching intent
 * and hands ten top-image handlers to CountryUtils. It then draws a blurred background, wires the
 * try-now button and the underlined "not now" link, and asks the view model for products. The
 * product list and subscription state are observed by helper classes that receive this activity
 * and so its public members. Tapping "not now" records a close event and finishes the screen.
 */
package com.telnovan.cam.subscribe.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import app.analytics.ActivityLifecycleHelper
import store.Product
import app.common.CountryUtils
import app.context.AppContext
import analytics.AnalyticsEvent
import app.stats.EnterReporter.EnterType
import app.subscribe.retention.ERetentionClickHandler
import app.subscribe.retention.ERetentionProductObserver
import app.subscribe.retention.ERetentionStateObserver
import app.subscribe.retention.DefaultTopImageLambda
import app.subscribe.retention.FallbackTopImageLambda
import app.subscribe.retention.GenericTopImageLambda
import app.subscribe.retention.GermanyTopImageLambda
import app.subscribe.retention.HongKongTopImageLambda
import app.subscribe.retention.JapanTopImageLambda
import app.subscribe.retention.RetentionTopImageRu
import app.subscribe.retention.SpainTopImageLambda
import app.subscribe.retention.StandardTopImageLambda
import app.subscribe.retention.ThailandTopImageLambda
import app.subscribe3.SubscribeStyleConfig
import analytics.Analytics
import animation.BlurBackgroundHelper
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import kotlinx.android.synthetic.main.activity_e_subscribe_retention.*

class ERetentionActivity : BaseViewModelActivity<SubscribeStyleConfig>(), View.OnClickListener {

    companion object {
        /**
         * Puts the enter type, resource id and style des into extras under the keys read below. It
         * launches with plain startActivity, so no result code is tied to the launch.
         */
        @JvmStatic
        fun start(
            activity: Activity,
            subscribeStyle: SubscribeStyle,
            enterType: EnterType,
            resourceID: String
        ) {
            val intent = Intent(activity, ERetentionActivity::class.java)
            intent.putExtra("enter_type", enterType)
            intent.putExtra("enter_resource_id", resourceID)
            intent.putExtra("e_subscribeStyle", subscribeStyle.des)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_e_subscribe_retention
    }

    // Always Retention; this class never reads the enter_type extra that start writes.
    private val enterTypeLazy: EnterType by lazy {
        EnterType.Retention
    }

    fun getEnterType(): EnterType {
        return enterTypeLazy
    }

    // Becomes an empty string when either the extras bundle or this key is missing.
    val resourceIdLazy: String by lazy {
        intent.extras?.getString("enter_resource_id") ?: ""
    }

    // Falls back to SubscribeStyle.E.des when the key is absent, for example when launched without
    // start.
    private val subscribeStyleLazy: String by lazy {
        intent.extras?.getString("e_subscribeStyle") ?: SubscribeStyle.E.des
    }

    // Nothing in this class assigns it, so while it stays null the close event sends a null
    // position.
    var shareInfo: Product? = null

    // Taken when the instance is constructed, which happens before onCreate runs.
    val createTimeMillis = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The two helper calls sit on either side of super.onCreate, so each hook sees the
        // activity before and after the base setup.
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)

        viewModel.applySubscribeStyle(subscribeStyleLazy)

        // The ten handlers are passed positionally, so their order matches the parameters of
        // selectByCountry. Each handler holds this activity.
        CountryUtils.selectByCountry(
            JapanTopImageLambda(this),
            HongKongTopImageLambda(this),
            DefaultTopImageLambda(this),
            SpainTopImageLambda(this),
            FallbackTopImageLambda(this),
            ThailandTopImageLambda(this),
            GenericTopImageLambda(this),
            StandardTopImageLambda(this),
            GermanyTopImageLambda(this),
            RetentionTopImageRu(this)
        )

        val blurBg =
            BitmapFactory.decodeResource(resources, R.mipmap.ic_blur_a_bg)

        BlurBackgroundHelper.setBlurBackground(layout_root, this, blurBg)

        right_arrow_btn.rightArrowIv?.setImageResource(R.mipmap.ic_sub_right_arrow)

        right_arrow_btn.setUpBtn(
            getString(R.string.retain_btn_try_now),
            false,
            ERetentionClickHandler(this)
        )

        // underlined "not now" text
        val str = SpannableString(AppContext.get().getString(R.string.retain_not_now))
        // The span runs from 0 to str.length, so the whole text is underlined. EXCLUSIVE_EXCLUSIVE
        // keeps text added later at either edge outside the underline.
        str.setSpan(UnderlineSpan(), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        retain_not_now.text = str

        retain_not_now.setOnClickListener(this)

        // Taps on layout_root reach onClick, but no branch there matches them, so they have no
        // effect.
        layout_root.setOnClickListener(this)

        // Uses the fixed Retention enter type and the resource id from the intent, or an empty id
        // when none was given.
        viewModel.refreshProducts(getEnterType(), resourceIdLazy)

        viewModel.productList.observe(this, ERetentionProductObserver(this))
        viewModel.subscribeState.observe(this, ERetentionStateObserver(this))

        viewModel.reportSubView(getEnterType())
    }

    override fun onClick(v: View) {
        // Only the "not now" view is handled. The event carries the style id, the enter type code
        // and the current product id.
        if (v == retain_not_now) {
            val event = AnalyticsEvent(
                "c000_sub_second_close",
                viewModel.getStyleId(),
                getEnterType().code,
                position = shareInfo?.id
            )
            Analytics.track(event)
            val intent = Intent()
            intent.putExtra("e_is_pay_success", false)
            // The screen finishes without any setResult call in this method.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown. The safe call skips the cancel when the view reference is
        // null.
        right_arrow_btn?.cancelAnimations()
    }
}
