/*
 * Shows a subscription paywall whose close-button delay and view opacity come from
 * ViolationSubscribeUtils, and buys one chosen product. onViewCreated reads the entry type and
 * resource id from the fragment arguments, observes the view model's product list and subscribe
 * state, then asks it to load products. The products observer stores the picked plan in
 * subscribeProduct, and the companion's onPurchaseClick reads it. If nothing is picked yet, the
 * click falls back to loading and purchasing in one step. The close icon, the highlight button and
 * the system back all go through onBackPressed, which logs and then calls closePage.
 */
package subscribe.fragment

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import ads.service.ViewClickBinder
import animation2.SubscriptionStore
import app.billing.StatusBarUtils
import app.monitor.PrefsHelper
import app.permission.BaseViewModelFragment
import app.subscribe4.StyleBSubscribe
import app.ui.callback.BackPressListener
import app.violation.ViolationSubscribeUtils
import com.google.android.play.core.assetpacks.c2_2
import com.google.android.play.core.review.e_2
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.bean.SubLimitEnterType
import com.telnovan.cam.widget.VideoPlayView
import analytics.AnalyticsEvent
import config.FeatureFlags
import common.Statistics59.EnterType
import eventbus.EventBus
import kotlinx.android.synthetic.main.fragment_b_subscribe.*
import tracking.EventTracker
import subscription.ProductInfo
import subscription.SubType

class SubscribeBFragment : BaseViewModelFragment<StyleBSubscribe>(), BackPressListener {

    /**
     * Stays null until the products observer picks a plan; onPurchaseClick branches on whether it
     * is set.
     */
    private var subscribeProduct: ProductInfo? = null
    /**
     * Set when the view is created; onPurchaseClick passes it with the current time and 1000L when
     * building the show-time event.
     */
    private var createTime: Long = 0
    /**
     * These defaults hold only until onViewCreated overwrites them from the arguments; a missing
     * resource id becomes an empty string.
     */
    private var enterType: EnterType = EnterType.Home
    private var enterResourceId: String = ""

    override fun getLayoutId(): Int {
        return (R.layout.fragment_b_subscribe)
    }

    /**
     * Finishes the hosting SubscribeActivity. The start activity is launched first only for a back
     * press on a page entered as EnterType.First.
     */
    private fun closePage(isPressBack: Boolean) {
        if (isPressBack && enterType == EnterType.First) {
            DortaDexStartActivity.launcher.start(requireContext())
        }
        (activity as SubscribeActivity).finish()
    }

    override fun onBackPressed(): Boolean {
        val enterCode = e_2.a(enterType)
        EventTracker.track(
            AnalyticsEvent(
                "c000_sub_close",
                ViolationSubscribeUtils.instance.getSubscribeCode(),
                enterCode,
                "1",
                resource_id = enterResourceId
            )
        )
        // The close event is logged on every call, but the page only closes once the delayed task
        // has made iv_close visible. Before that, returning true still consumes the back press, so
        // the page stays open.
        if (iv_close.visibility == View.VISIBLE) {
            closePage(true)
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createTime = System.currentTimeMillis()
        val statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(context)
        val group = cl_root
        group?.setPadding(0, statusBarHeight, 0, 0)
        enterType = (arguments?.getSerializable("enter_type")) as EnterType
        enterResourceId = arguments?.getString("enter_resource_id") ?: ""
        val delayPriceView = delay_view
        delayPriceView.showPriceAfterDelay(
            ViolationSubscribeUtils.instance.getAdCooldown()
        )
        if (FeatureFlags.showBgVideo) {
            val intentVideoUri: String =
                "android.resource://" + requireContext().packageName + "/" + R.raw.sub_bd
            val videoPlayView: VideoPlayView? = bg_video_view
            videoPlayView?.prepare(context!!, true, Uri.parse(intentVideoUri))
        }
        tv_price.text = c2_2.l().getString(R.string.subscription_function_bottom_text, "*", "*")
        // The close button appears after getAdFlowLimit() seconds; a limit of 3 posts the task
        // 3000 ms later. Until then, onBackPressed will not close the page.
        EventBus.postDelayed(
            ViolationSubscribeUtils.instance.getAdFlowLimit() * 1000L
        ) {
            val closeView = iv_close
            closeView?.visibility = View.VISIBLE
        }
        // The close button's opacity comes from getAdRatio, while the price text and the delay
        // view share getAdPercent.
        iv_close
            .setAlpha(
                ViolationSubscribeUtils.instance
                    .getAdRatio()
            )
        tv_price
            .setAlpha(ViolationSubscribeUtils.instance.getAdPercent())
        delay_view
            .setAlpha(
                ViolationSubscribeUtils.instance
                    .getAdPercent()
            )

        // The close icon and the highlight button both route to onBackPressed, so both log
        // c000_sub_close and obey the same visibility gate on iv_close.
        ViewClickBinder.bindClick(iv_close) { v: View ->
            onBackPressed()
        }
        ViewClickBinder.bindClick(btn_continue) { v: View ->
            onPurchaseClick(this)
        }
        btn_high_light.text = "*"

        ViewClickBinder.bindClick(btn_high_light) { view1: View ->
            onBackPressed()
        }
        // getCurrentPlan returns a pair. When its second item is null, the first product of its
        // list is used; otherwise the second item is used. For example, ([weekly, yearly], null)
        // selects weekly. A YEARLY_WEEK choice hides the highlight button. A null or empty list
        // leaves the previous choice in place.
        getViewModel().products.observe(
            viewLifecycleOwner,
            Observer { apply: List<ProductInfo> ->
                if (!apply.isNullOrEmpty()) {
                    val fr = apply.let {
                        ViolationSubscribeUtils.instance.getCurrentPlan(it)
                    }
                    subscribeProduct = if (fr.second == null) {
                        fr.first[0]
                    } else fr.second
                    if (subscribeProduct?.subType == SubType.YEARLY_WEEK) {
                        btn_high_light
                            .visibility =
                            View.GONE
                    }
                }
            })
        // A false state shows the loading tip and requests products again, and a true state
        // dismisses the tip.
        getViewModel().inSubscribeState.observe(viewLifecycleOwner, Observer { success: Boolean ->
            if (success) {
                dismissLoadingTips()
            } else {
                showLoadingTips(SubLimitEnterType.Sub_F000, enterResourceId)
                getViewModel().loadProducts(enterType, enterResourceId)
            }
        })
        getViewModel().loadProducts(enterType, enterResourceId)
        ObjectAnimator.ofFloat(
            cl_content,
            "alpha",
            0f, 1f
        ).setDuration(1000).start()
        // The flag reads true only on the first opening of a subscribe page. It is cleared at
        // once, so later openings send null. This key is shared with SubscribeNormalFragment. The
        // delay is whole seconds since the stored start time: a start 12,500 ms ago gives "12".
        var firstOpenDelay: String? = null
        if (PrefsHelper.getInstance().getPrefs().getBoolean(
                "quick_art_first_open_subscribe",
                true
            )
        ) {
            // 首次打开订阅页，计算距开始时间的秒数
            PrefsHelper.getInstance()
                .putBoolean2(
                    "quick_art_first_open_subscribe",
                    false
                )
            val startTime = PrefsHelper.getInstance().getPrefs()
                .getLong("quick_art_first_open_subscribe_start_time", 0)
            firstOpenDelay = ((System.currentTimeMillis() - startTime) / 1000).toString()
        }
        val planCode = ViolationSubscribeUtils.instance.getCachedPlanCode()
        // A null or empty cached plan code sends the literal text "null"; a code yw becomes
        // "sub_yw".
        val zipperRecordTag: String = if (TextUtils.isEmpty(planCode)) "null" else "sub_$planCode"
        EventTracker.track(
            AnalyticsEvent(
                "f000_sub_show",
                ViolationSubscribeUtils.instance.getSubscribeCode(),
                e_2.a(enterType),
                shoot_switch_mode = firstOpenDelay,
                pay_mode_p0702 = getViewModel().joinProductIds(),
                resource_id = enterResourceId,
                zipper_record_tag = zipperRecordTag
            )
        )
        getViewModel().logSubscribeView(enterType)
    }

    companion object {
        const val DEFAULT_COUNT = 0

        /**
         * Takes the fragment explicitly and reads its private fields, which the companion of the
         * same class may access.
         */
        private fun onPurchaseClick(fragment: SubscribeBFragment) {
            // With a chosen product, the purchase starts, the click is recorded, and the
            // time-on-page and SKU events are sent. Without one, the view model loads products and
            // purchases in a single call, and no events are sent.
            fragment.subscribeProduct?.let {
                fragment.getViewModel().startPurchase(
                    fragment.activity!!,
                    fragment.enterType,
                    it,
                    fragment.enterResourceId
                )
                SubscriptionStore.recordPurchaseClick()
                val enterCode =
                    e_2.a(fragment.enterType)
                EventTracker.track(
                    AnalyticsEvent(
                        "f000_sub_show_time",
                        ViolationSubscribeUtils.instance.getSubscribeCode(),
                        enterCode,
                        "1",
                        resource_id = fragment.enterResourceId,
                        zipper_record_tag = android.support.v4.media.e_2.a(
                            System.currentTimeMillis(),
                            fragment.createTime,
                            1000L
                        )
                    )
                )
                EventTracker.track(
                    AnalyticsEvent(
                        "c000_sub_cli",
                        ViolationSubscribeUtils.instance.getSubscribeCode(),
                        enterCode,
                        "1",
                        pay_mode_p0702 = fragment.subscribeProduct?.sku
                    )
                )
            } ?: run {
                fragment.getViewModel().loadProductsAndPurchase(
                    fragment.requireActivity(),
                    fragment.enterType,
                    fragment.enterResourceId
                )
            }
        }
    }
}
