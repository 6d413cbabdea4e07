/*
 * Shows a subscription screen that loads products through SubscribeViewModel and buys one on
 * continue. onViewCreated reads enterType and resourceId from arguments, shows "*" placeholders,
 * fades the content in and wires close, continue and highlight clicks behind 500 ms debouncers. It
 * then observes the product list and subscription state, requests products and logs the show
 * event. handleContinue buys adInfo when it is set and otherwise lets the view model query and
 * buy, while finishSubscribe ends the host activity. startTime is shared with handleContinue for
 * the show-time event.
 */
package app.subscribe2

import app.billing.DebouncedClickListener

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.ActivityLifecycleHelper
import app.navigation.BackPressHandler
import app.common.SheepPreferences
import app.config.AppFlags
import app.context.AppContext
import analytics.AnalyticsEvent
import executor.AppExecutor
import store.Product
import app.violation.ViolationSubscribeUtils
import app.purchase.PurchaseSession
import app.stats.EnterReporter.EnterType
import app.subscribe3.SubscribeViewModel
import analytics.Analytics
import app.permission.BaseViewModelFragment
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.util.bannerview.view.RatioVideoView
import com.telnovan.cam.widget.CommonTextView
import com.telnovan.cam.widget.DelayPriceView

class SubscribeFragment2 : BaseViewModelFragment<SubscribeViewModel>(), BackPressHandler {

    /**
     * Milliseconds at view creation, which handleContinue turns into whole seconds for
     * f000_sub_show_time.
     */
    private var startTime = 0L

    @JvmField
    var adInfo: Product? = null
    var enterType: EnterType = EnterType.Home
    var resourceId: String = ""

    companion object {
        const val index = 0

        /**
         * Takes the fragment explicitly. When adInfo is set, it starts that purchase, calls
         * PurchaseSession.begin after startPurchase and logs both events at once. Otherwise both
         * events are logged from the queryAndPurchase callback, with position read from adInfo at
         * that moment, possibly null.
         */
        fun handleContinue(fragment: SubscribeFragment2) {
            if (fragment.adInfo != null) {
                fragment.viewModel.startPurchase(
                    fragment.activity!!,
                    fragment.enterType,
                    fragment.adInfo!!,
                    fragment.resourceId
                )
                PurchaseSession.begin()
                // remark is whole seconds since startTime, truncated, so 12,700 ms gives "12".
                Analytics.track(
                    AnalyticsEvent(
                        "f000_sub_show_time",
                        ViolationSubscribeUtils.currentStyle(),
                        fragment.enterType.code,
                        "1",
                        remark = ((System.currentTimeMillis() - fragment.startTime) / 1_000).toString(),
                        associatedObj = fragment.resourceId
                    )
                )

                Analytics.track(
                    AnalyticsEvent(
                        "c000_sub_cli",
                        ViolationSubscribeUtils.currentStyle(),
                        fragment.enterType.code,
                        "1",
                        position = fragment.adInfo?.id
                    )
                )
            } else {
                // Uses requireActivity where the other branch uses activity!!, and both throw if
                // the fragment is detached.
                fragment.viewModel.queryAndPurchase(
                    fragment.requireActivity(),
                    fragment.enterType,
                    fragment.resourceId
                ) {
                    Analytics.track(
                        AnalyticsEvent(
                            "f000_sub_show_time",
                            ViolationSubscribeUtils.currentStyle(),
                            fragment.enterType.code,
                            "1",
                            remark = ((System.currentTimeMillis() - fragment.startTime) / 1_000).toString(),
                            associatedObj = fragment.resourceId
                        )
                    )

                    Analytics.track(
                        AnalyticsEvent(
                            "c000_sub_cli",
                            ViolationSubscribeUtils.currentStyle(),
                            fragment.enterType.code,
                            "1",
                            position = fragment.adInfo?.id
                        )
                    )
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return com.telnovan.cam.cartoon.R.layout.fragment_b_subscribe
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startTime = System.currentTimeMillis()
        // cl_root gets top padding equal to the status bar height, and the ?. skips this if
        // cl_root is missing.
        val statusBarHeight: Int = ActivityLifecycleHelper.getStatusBarHeight(
            context
        )
        requireView().findViewById<ConstraintLayout>(R.id.cl_root)
            ?.setPadding(0, statusBarHeight, 0, 0)
        // enter_type must be present, since a null cannot be cast to EnterType. A missing resource
        // id becomes an empty string.
        enterType = arguments?.getSerializable("enter_type") as EnterType
        resourceId = arguments?.getString("enter_resource_id") ?: ""

        val delayPriceView = requireView().findViewById<DelayPriceView>(R.id.delay_view)
        // The delay is in seconds and comes from ViolationSubscribeUtils.
        delayPriceView.showPriceAfterDelay(ViolationSubscribeUtils.getPriceDelaySeconds())
        if (AppFlags.videoBackground) {
            val videoPath =
                "android.resource://" + AppContext.get().packageName + "/" + R.raw.sub_b_c_d_bg
            requireView().findViewById<RatioVideoView>(R.id.bg_video_view)
                ?.prepareVideo(context!!, true, Uri.parse(videoPath))
        }

        // Both format arguments are "*" until something else sets the text.
        requireView().findViewById<CommonTextView>(R.id.tv_price).text =
            AppContext.get().getString(
                com.telnovan.cam.cartoon.R.string.subscription_function_bottom_text,
                "*",
                "*"
            )

        // getCloseDelaySeconds is in seconds, so multiplying by 1,000 gives milliseconds. A value
        // of 3 posts PriceDelayTask with this fragment after 3,000 ms.
        AppExecutor.postDelayed(ViolationSubscribeUtils.getCloseDelaySeconds() * 1_000L, PriceDelayTask(this))

        // The close, price and delay views start at alphas taken from ViolationSubscribeUtils.
        requireView().findViewById<ImageView>(R.id.iv_close).alpha =
            ViolationSubscribeUtils.getCloseAlpha()
        requireView().findViewById<CommonTextView>(R.id.tv_price).alpha =
            ViolationSubscribeUtils.getPriceAlpha()
        requireView().findViewById<DelayPriceView>(R.id.delay_view).alpha =
            ViolationSubscribeUtils.getPriceAlpha()

        // Each handler is a listener given this fragment, wrapped in a 500 ms
        // DebouncedClickListener.
        requireView().findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener(DebouncedClickListener(500L, RetentionCloseListener(this)))
        requireView().findViewById<ConstraintLayout>(R.id.btn_continue)!!.setOnClickListener(DebouncedClickListener(500L, RetentionContinueListener(this)))

        requireView().findViewById<CommonTextView>(R.id.btn_high_light).text = "*"

        requireView().findViewById<CommonTextView>(R.id.btn_high_light)!!.setOnClickListener(DebouncedClickListener(500L, RetentionCloseClickListener(this)))

        // Both observers are tied to viewLifecycleOwner, so they stop with the view, and they are
        // registered before refreshProducts is called.
        viewModel.productList.observe(
            viewLifecycleOwner,
            ProductPriceObserver(this)
        )

        viewModel.subscribeState.observe(
            viewLifecycleOwner,
            BPayResultObserver(this)
        )

        viewModel.refreshProducts(enterType, resourceId)

        // cl_content fades from transparent to opaque over one second.
        val animator = ObjectAnimator.ofFloat(
            requireView().findViewById<ConstraintLayout>(R.id.cl_content),
            "alpha", 0f, 1f
        )
        animator.duration = 1_000
        animator.start()

        // duration stays null except on the first opening. The stored flag defaults to true and is
        // cleared at once, and the elapsed seconds are taken from the stored start time. That
        // start time defaults to 0, which yields seconds since the epoch.
        var duration: String? = null
        if (SheepPreferences.getInstance().prefs.getBoolean(
                "quick_art_first_open_subscribe",
                true
            )
        ) {
            SheepPreferences.getInstance().putFlag("quick_art_first_open_subscribe", false)
            // This local startTime shadows the field, and the field is unchanged.
            val startTime = SheepPreferences.getInstance().prefs.getLong(
                "quick_art_first_open_subscribe_start_time",
                0
            )
            duration = ((System.currentTimeMillis() - startTime) / 1_000).toString()
        }

        // style is "sub_" plus the cached plan code, or the literal "null" when the code is null
        // or empty. For example, a code of 7 gives "sub_7".
        val groupId = ViolationSubscribeUtils.getCachedPlanCode()
        val style = if (TextUtils.isEmpty(groupId)) "null" else "sub_$groupId"
        Analytics.track(
            AnalyticsEvent(
                "f000_sub_show",
                ViolationSubscribeUtils.currentStyle(),
                enterType.code,
                duration,
                viewModel.getSkuString(),
                resourceId,
                style
            )
        )
        viewModel.reportSubView(enterType)
    }


    /**
     * Back is always consumed and logged as a close. The screen finishes only when iv_close is
     * visible, so while the close button is hidden, back does nothing more.
     */
    override fun onBackPressed(): Boolean {
        Analytics.track(
            AnalyticsEvent(
                "c000_sub_close",
                ViolationSubscribeUtils.currentStyle(),
                enterType.code,
                "1",
                associatedObj = resourceId
            )
        )
        if (requireView().findViewById<ImageView>(R.id.iv_close).visibility == View.VISIBLE) {
            finishSubscribe(true)
        }
        return true
    }

    /**
     * With succ true from the First entry, DortaDexStartActivity opens before finishing. The host
     * must be a SubscribeActivity, or the cast throws.
     */
    fun finishSubscribe(succ: Boolean) {
        // Only a true succ from a First entry opens DortaDexStartActivity, and every call finishes
        // the host.
        if (succ) {
            if (enterType == EnterType.First) {
                DortaDexStartActivity.start(requireContext())
            }
        }

        (activity as SubscribeActivity).finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
