/*
 * Shows a one-product retention screen. onCreate applies the style from the intent, hands ten
 * top-image handlers to CountryUtils, draws a blurred background and wires the try-now button and
 * the underlined "not now" link. It also highlights "95%" in the description and asks the view
 * model for products. Helper observers that receive this activity react to the product list and
 * subscription state. Closing by back press, "not now" or a tap on the root layout always records
 * the same close event. Only the two tap paths set result code 1281 before finishing.
 */
package com.telnovan.cam.subscribe.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.text.style.UnderlineSpan
import android.view.View
import app.analytics.ActivityLifecycleHelper
import store.Product
import app.common.CountryUtils
import app.context.AppContext
import app.subscribe.retention.OneRetentionProductObserver
import analytics.AnalyticsEvent
import app.stats.EnterReporter.EnterType
import app.subscribe.retention.OneRetentionClickHandler
import app.subscribe.retention.OneRetentionStateObserver
import app.subscribe.retention.OneRetentionTopImageDe
import app.subscribe.retention.OneRetentionTopImageDefaultA
import app.subscribe.retention.OneRetentionTopImageDefaultB
import app.subscribe.retention.OneRetentionTopImageDefaultC
import app.subscribe.retention.OneRetentionTopImageDefaultD
import app.subscribe.retention.OneRetentionTopImageEs
import app.subscribe.retention.OneRetentionTopImageHk
import app.subscribe.retention.OneRetentionTopImageJp
import app.subscribe.retention.OneRetentionTopImageTh
import app.subscribe.retention.RussiaOneRetentionTopImageLambda
import app.subscribe3.SubscribeStyleConfig
import analytics.Analytics
import animation.BlurBackgroundHelper
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import kotlinx.android.synthetic.main.activity_one_subscribe_retention.*

class OneSubscribeRetentionActivity : BaseViewModelActivity<SubscribeStyleConfig>(), View.OnClickListener {

    override fun getLayoutId(): Int? {
        return R.layout.activity_one_subscribe_retention
    }

    // Always Retention, whatever extras the caller supplied.
    private val enterTypeLazy: EnterType by lazy {
        EnterType.Retention
    }

    fun getEnterType(): EnterType {
        return enterTypeLazy
    }

    // Becomes an empty string when the extras or the key are missing.
    val resourceIdLazy: String by lazy {
        intent.extras?.getString("enter_resource_id") ?: ""
    }

    private val subscribeStyleLazy: String by lazy {
        // Reads the a_x_subscribeStyle key and falls back to SubscribeStyle.A.des when it is
        // absent.
        intent.extras?.getString("a_x_subscribeStyle") ?: SubscribeStyle.A.des
    }

    // Never assigned in this class, so close events send a null position until something else sets
    // it.
    var shareInfo: Product? = null

    // Captured at construction time, before onCreate.
    val createTimeMillis = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lifecycle hooks bracket super.onCreate, and the view model is only used after that.
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        viewModel.applySubscribeStyle(subscribeStyleLazy)

        // The arguments are positional, so their order must match the parameters of
        // selectByCountry. Each handler is built with this activity.
        CountryUtils.selectByCountry(
            OneRetentionTopImageJp(this),
            OneRetentionTopImageHk(this),
            OneRetentionTopImageDefaultA(this),
            OneRetentionTopImageEs(this),
            OneRetentionTopImageDefaultB(this),
            OneRetentionTopImageTh(this),
            OneRetentionTopImageDefaultC(this),
            OneRetentionTopImageDefaultD(this),
            OneRetentionTopImageDe(this),
            RussiaOneRetentionTopImageLambda(this)
        )

        val blurBg =
            BitmapFactory.decodeResource(resources, R.mipmap.ic_blur_a_bg)

        BlurBackgroundHelper.setBlurBackground(layout_root, this, blurBg)

        right_arrow_btn.rightArrowIv?.setImageResource(R.mipmap.ic_sub_right_arrow)

        right_arrow_btn.setUpBtn(
            getString(R.string.retain_btn_try_now),
            false,
            OneRetentionClickHandler(this)
        )

        // underlined "not now" text
        val str = SpannableString(AppContext.get().getString(R.string.retain_not_now))
        // The underline covers indices 0 to length, which is the whole string.
        str.setSpan(UnderlineSpan(), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        retain_not_now.text = str
        retain_not_now.setOnClickListener(this)

        // A tap on the root layout is a close action here, handled in onClick together with "not
        // now".
        layout_root.setOnClickListener(this)

        // highlight "95%" in the description; an out-of-range span is caught
        val descriptionText = SpannableStringBuilder(getString(R.string.subscription_option_launch_bottom_description))
        try {
            // indexOf returns -1 when the text has no "95%", and setSpan then throws. For "Save
            // 95% now", pos is 5, and the span covers 5 to 8, exactly the three characters of
            // "95%".
            val pos = descriptionText.indexOf("95%")
            // EXCLUSIVE_INCLUSIVE would extend the style to text inserted right after the span's
            // end.
            descriptionText.setSpan(TextAppearanceSpan(this, R.style.RetentionHighLightTextStyle), pos, pos + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } catch (e: Exception) {
            retention_description.text = descriptionText
        }
        // Runs on both paths, so the description is shown whether or not the highlight succeeded.
        retention_description.text = descriptionText

        // Refreshes with the fixed Retention enter type and the resource id from the intent.
        viewModel.refreshProducts(getEnterType(), resourceIdLazy)
        viewModel.productList.observe(this, OneRetentionProductObserver(this))
        viewModel.subscribeState.observe(this, OneRetentionStateObserver(this))
        viewModel.reportSubView(getEnterType())
    }

    // Records the same close event as onClick. This method sets no result, so a back press returns
    // whatever result was last set, RESULT_CANCELED by default.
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
        // Either view closes the screen.
        if (v == retain_not_now || v == layout_root) {
            val event = AnalyticsEvent(
                "c000_sub_second_close",
                viewModel.getStyleId(),
                getEnterType().code,
                position = shareInfo?.id
            )
            Analytics.track(event)
            val intent = Intent()
            // The extra reports that no purchase happened. Result code 1281 tells the caller the
            // user dismissed the screen rather than paid.
            intent.putExtra("b_is_pay_success", false)
            setResult(1281, intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy. The safe call skips the cancel when the button reference is
        // null.
        right_arrow_btn?.cancelAnimations()
    }

}
