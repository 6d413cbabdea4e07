/*
 * Shows a price-style subscription screen: onViewCreated reads the entry type and resource id,
 * plays a background video when media effects are on, reveals the close button after a configured
 * delay, fades the content in and sends the show event. Both purchase buttons go through
 * handlePurchase, which buys product when it is set and otherwise asks the view model for its
 * default purchase. Closing, by button or by back while the close button is visible, goes through
 * closeOrExit, which either finishes this activity or, for First and NotFirst entries, goes to the
 * home screen.
 */
package subscribe.fragment

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import ads.service.ViewClickBinder
import analytics.AnalyticsEvent
import animation2.SubscriptionStore
import app.billing.StatusBarUtils
import app.camera.observers.ProductObserver
import app.camera.listeners.ResultObserver
import app.monitor.ActivityStack
import app.monitor.PrefsHelper
import app.permission.BaseViewModelFragment
import app.subscribe4.StyleFSubscribe
import app.ui.callback.BackPressListener
import app.violation.ViolationSubscribeUtils
import com.google.android.play.core.assetpacks.c2_2
import com.google.android.play.core.review.e_2
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.common.Statistics59.EnterType
import com.telnovan.cam.home.HomeActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import config.AppFlags
import delay.DelayExecutor
import kotlinx.android.synthetic.main.fragment_b_subscribe.*
import subscription.ProductInfo
import tracking.EventTracker

class SubscribePriceFragment :
    BaseViewModelFragment<StyleFSubscribe>(),
    BackPressListener {

    override fun getLayoutId() = R.layout.fragment_b_subscribe
    var enterType: EnterType = EnterType.Home
    var enterResourceId: String = ""
    /**
     * Stays null until assigned; handlePurchase picks its branch on whether it is set.
     */
    var product: ProductInfo? = null
    /**
     * Set at view creation and used by handlePurchase to report seconds spent on the screen before
     * buying.
     */
    var enterTime: Long = 0
    /**
     * Other entry types finish only the host, which is cast to SubscribeActivity and so must be
     * one. First and NotFirst start HomeActivity first and then finish every activity held in
     * ActivityStack.
     */
    fun closeOrExit() {
        if (enterType != EnterType.First && enterType != EnterType.NotFirst) {
            (activity as SubscribeActivity).finish()
        } else {
            HomeActivity.start(requireContext())
            ActivityStack.activities.forEach {
                it.finish()
            }
        }
    }

    /**
     * Same close event as the banner screen; back is always consumed and leaves only once iv_close
     * is visible, which the delayed task in onViewCreated arranges.
     */
    override fun onBackPressed(): Boolean {
        val entrance = e_2.a(enterType)
        EventTracker.upload(
            AnalyticsEvent(
                "c000_sub_close",
                ViolationSubscribeUtils.getSubscribeCode(),
                entrance,
                "1",
                null,
                enterResourceId,
            ),
        )

        if (iv_close.isVisible) {
            closeOrExit()
        }
        return true
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        enterTime = System.currentTimeMillis()
        val statusBarHeight =
            StatusBarUtils.getStatusBarHeight(
                context,
            )
        cl_root?.setPadding(0, statusBarHeight, 0, 0)

        // The arguments must carry an EnterType under "enter_type": the non-null cast throws if it
        // is missing.
        enterType = arguments?.getSerializable("enter_type") as EnterType
        enterResourceId = arguments?.getString("enter_resource_id") ?: ""

        delay_view.bind(ViolationSubscribeUtils.getPriceDelayConfig())

        // 播放视频动效
        if (AppFlags.enableMediaEffects) {
            // Builds an android.resource URI of the form package name then raw resource id,
            // addressing the sub_bd video.
            val uriString =
                "android.resource://" + requireContext().packageName + "/" + R.raw.sub_bd
            bg_video_view?.playVideo(context!!, true, Uri.parse(uriString))
        }
        tv_price.text =
            c2_2.l().getString(
                R.string.subscription_function_bottom_text,
                "*",
                "*",
            )

        // The delay is configured in seconds, e.g. 3 gives 3000 ms; the safe call skips the update
        // if the view is gone by then.
        DelayExecutor.runDelayed(
            ViolationSubscribeUtils.getCloseDelaySeconds() * 1000L,
        ) {
            iv_close?.visibility = View.VISIBLE
        }
        // Alphas apply immediately, so the close button already has its configured transparency
        // when it appears.
        iv_close.alpha = ViolationSubscribeUtils.getCloseAlpha()
        tv_price.alpha = ViolationSubscribeUtils.getPriceAlpha()
        delay_view.alpha = ViolationSubscribeUtils.getPriceAlpha()
        ViewClickBinder.onClick(iv_close) {
            closeOrExit()
        }
        // Both the continue and highlight buttons share one purchase path.
        ViewClickBinder.onClick(btn_continue) {
            handlePurchase()
        }
        btn_high_light.text = "*"
        ViewClickBinder.onClick(btn_high_light) {
            handlePurchase()
        }
        viewModel.productState.observe(
            viewLifecycleOwner,
            ProductObserver(this, 1),
        )

        viewModel.purchaseState.observe(
            viewLifecycleOwner,
            ResultObserver(this, 2),
        )
        // The observers are registered before initData, so they are in place when it starts
        // loading.
        viewModel.initData(enterType, enterResourceId)

        // Fades the content from fully transparent to opaque over 1000 ms.
        var animator = ObjectAnimator.ofFloat(cl_content, "alpha", 0f, 1f)
        animator.duration = 1000
        animator.start()
        // Shares the first-open key with SubscribeBannerFragment; only the first of the two ever
        // shown reports whole seconds since the stored start time, later shows send null.
        var isFirstOpen = PrefsHelper.getInstance().getPrefs().getBoolean("quick_art_first_open_subscribe", true)
        var timeCost: String? =
            if (isFirstOpen) {
                PrefsHelper.getInstance().putBoolean("quick_art_first_open_subscribe", false)
                val previousTime = PrefsHelper.getInstance().getPrefs().getLong("quick_art_first_open_subscribe_start_time", 0L)
                ((System.currentTimeMillis() - previousTime) / 1000).toString()
            } else {
                null
            }
        val subCode =
            ViolationSubscribeUtils.getSubTag()
        // Empty or null tags give the literal "null"; a tag of "3" gives "sub_3".
        var element =
            if (TextUtils.isEmpty(
                    subCode,
                )
            ) {
                "null"
            } else {
                "sub_$subCode"
            }
        EventTracker.upload(
            AnalyticsEvent(
                "f000_sub_show",
                ViolationSubscribeUtils.getSubscribeCode(),
                e_2.a(enterType),
                timeCost,
                viewModel.getProductIds(),
                enterResourceId,
                element,
            ),
        )

        viewModel.reportShow(enterType)
    }

    companion object {
        // Buys the loaded product, or falls back to the view model's default purchase when none is loaded
        private fun SubscribePriceFragment.handlePurchase() {
            if (product != null) {
                // The purchase starts before either event is sent; activity!! requires the
                // fragment to be attached.
                viewModel.subscribe(
                    activity!!,
                    enterType,
                    product!!,
                    enterResourceId,
                )
                SubscriptionStore.onPurchaseStart()

                val entrance = e_2.a(enterType)
                // Seconds from view creation to the purchase click, e.g. 45300 ms gives "45".
                EventTracker.upload(
                    AnalyticsEvent(
                        "f000_sub_show_time",
                        ViolationSubscribeUtils.getSubscribeCode(),
                        entrance,
                        "1",
                        null,
                        enterResourceId,
                        "${(System.currentTimeMillis() - enterTime) / 1000}",
                    ),
                )

                // The click event carries the sku of the product being bought.
                EventTracker.upload(
                    AnalyticsEvent(
                        "c000_sub_cli",
                        ViolationSubscribeUtils.getSubscribeCode(),
                        e_2.a(enterType),
                        "1",
                        product?.sku,
                    ),
                )
            } else {
                // No analytics are sent on this path; requireActivity throws if the fragment is
                // detached.
                viewModel.subscribeDefault(
                    requireActivity(),
                    enterType,
                    enterResourceId,
                )
            }
        }
    }
}
