/*
 * Shows a retention screen launched for a result. start passes the style, enter type and resource
 * id, then waits for request code 1024. onCreate registers a layout callback, stores the style as
 * the view model description and wires the retention button and close icon. It then chooses a
 * blurred background from the style and asks for products, which helper observers built with this
 * activity handle. The close icon and back press both record a close event, but only the close
 * icon sets result 1024.
 */
package com.telnovan.cam.subscribe.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import store.Product
import analytics.AnalyticsEvent
import app.stats.EnterReporter.EnterType
import app.subscribe.retention.TwoSubscribeProductObserver
import app.subscribe.retention.TwoSubscribeRetentionLambda
import app.subscribe.retention.TwoSubscribeServiceClickListener
import app.subscribe.retention.TwoSubscribeStateObserver
import app.subscribe3.SubscribeStyleConfig
import analytics.Analytics
import animation.BlurBackgroundHelper
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.cartoon.R
import kotlinx.android.synthetic.main.activity_two_subscribe_retention.*

class TwoSubscribeRetentionActivity : BaseViewModelActivity<SubscribeStyleConfig>(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun start(
            activity: Activity,
            subscribeStyle: com.telnovan.cam.subscribe.ui.bean.SubscribeStyle,
            enterType: EnterType,
            resourceID: String
        ) {
            // The intent keys match the ones read by the lazy properties below. Request code 1024
            // is the same number later passed to setResult from onClick.
            val intent = Intent(activity, TwoSubscribeRetentionActivity::class.java)
            intent.putExtra("enter_type", enterType)
            intent.putExtra("enter_resource_id", resourceID)
            intent.putExtra("b_c_subscribeStyle", subscribeStyle.des)
            activity.startActivityForResult(intent, 1024)
        }


    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_two_subscribe_retention
    }

    // Always Retention; the enter_type extra is not read here.
    private val enterTypeLazy: EnterType by lazy {
        EnterType.Retention
    }

    fun getEnterType(): EnterType {
        return enterTypeLazy
    }

    val resourceIdLazy: String by lazy {
        // Becomes an empty string when the extra is absent.
        intent.extras?.getString("enter_resource_id") ?: ""
    }

    private val subscribeStyleLazy: String by lazy {
        // Reads b_c_subscribeStyle and falls back to SubscribeStyle.C.des.
        intent.extras?.getString("b_c_subscribeStyle")
            ?: com.telnovan.cam.subscribe.ui.bean.SubscribeStyle.C.des
    }

    // No code in this class assigns it, so the close event's position stays null unless it is set
    // from outside.
    var shareInfo: Product? = null

    val createTimeMillis = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)


        ActivityUtils.doOnLayout(
            this,
            TwoSubscribeServiceClickListener(this)
        )

        // The style string is stored as the description rather than passed to applySubscribeStyle
        // as the other retention screens do.
        viewModel.description = subscribeStyleLazy

        c_retention_btn.setupButton(
            getString(R.string.subscription_violation_c_retention_btn),
            TwoSubscribeRetentionLambda(this)
        )

        iv_close.setOnClickListener(this)

        // With no style extra, the fallback is C.des and ic_blur_bg is chosen. Any other style,
        // such as B, gets bg_subscribe_old.
        val bgRes = if (subscribeStyleLazy == com.telnovan.cam.subscribe.ui.bean.SubscribeStyle.C.des) {
            R.mipmap.ic_blur_bg
        } else {
            R.mipmap.bg_subscribe_old
        }

        val blurBg =
            BitmapFactory.decodeResource(resources, bgRes)

        BlurBackgroundHelper.setBlurBackground(layout_parent, this, blurBg)

        // Uses the fixed Retention enter type and the resource id from the intent.
        viewModel.refreshProducts(getEnterType(), resourceIdLazy)

        viewModel.productList.observe(this, TwoSubscribeProductObserver(this))
        viewModel.subscribeState.observe(this, TwoSubscribeStateObserver(this))

        viewModel.reportSubView(getEnterType())
    }

    // Records the close event, then lets the base class finish. No result is set here, so the
    // caller gets RESULT_CANCELED unless one was set earlier.
    override fun onBackPressed() {
        val event = AnalyticsEvent(
            "c000_sub_second_close",
            viewModel.getStyleId(),
            getEnterType().code,
            position = shareInfo?.id
        )
        Analytics.track(event)
        super.onBackPressed()
    }


    override fun onClick(v: View) {
        // Only the close icon is handled, because it is the only view given this listener.
        if (v == iv_close) {
            val event = AnalyticsEvent(
                "c000_sub_second_close",
                viewModel.getStyleId(),
                getEnterType().code,
                position = shareInfo?.id
            )
            Analytics.track(event)
            val intent = Intent()
            intent.putExtra("c_is_pay_success", false)
            // The extra reports no purchase, and the result code reuses the launch request code
            // 1024.
            setResult(1024, intent)
            finish()
        }
    }

}
