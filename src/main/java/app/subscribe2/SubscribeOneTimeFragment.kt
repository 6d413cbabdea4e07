/*
 * Subscribe page that fades its content in, shows the price after a delay, and reveals its close
 * button only after a configured number of seconds, with alpha values taken from
 * ViolationSubscribeUtils. Product list and purchase state are observed through
 * SubProductPriceObserver and SubPayResultObserver, which both receive this fragment. When the
 * view opens it logs a show event, which includes the seconds since the stored start time on the
 * first opening only. Exiting sends First and NotFirst entries to HomeActivity and finishes every
 * tracked activity; all other entries just finish SubscribeActivity.
 */
package app.subscribe2

import app.billing.DebouncedClickListener

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import animation.ButtonAnimator
import app.analytics.ActivityLifecycleHelper
import analytics.Analytics
import analytics.AnalyticsEvent
import app.common.ActivityStack
import app.context.AppContext
import executor.AppExecutor
import app.config.AppFlags
import app.common.SheepPreferences
import app.violation.ViolationSubscribeUtils
import app.stats.EnterReporter
import store.Product
import app.subscribe3.StyleDAltViewModel
import app.navigation.BackPressHandler
import app.permission.BaseViewModelFragment
import com.telnovan.cam.R
import com.telnovan.cam.home.HomeActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.util.bannerview.view.RatioVideoView
import com.telnovan.cam.widget.CommonTextView
import com.telnovan.cam.widget.DelayPriceView

/**
 * Subscribe page whose close button only appears after a delay. Continue and the highlight button
 * buy the loaded product, or query one and buy it in one step.
 */
class SubscribeOneTimeFragment : BaseViewModelFragment<StyleDAltViewModel>(), BackPressHandler {

    /**
     * Exposed as a plain Java field and only read in this class; while it is null, buy taps go
     * through queryAndPurchase.
     */
    @JvmField
    var productInfo: Product? = null
    private var enterType: EnterReporter.EnterType = EnterReporter.EnterType.Home
    private var resourceId: String = ""
    /**
     * Millisecond timestamp of view creation, used to compute the seconds-on-page value sent with
     * f000_sub_show_time.
     */
    private var pageStartTime: Long = 0

    override fun getLayoutId(): Int = com.telnovan.cam.cartoon.R.layout.fragment_d_subscribe

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageStartTime = System.currentTimeMillis()

        // Handle status bar padding
        val statusBarHeight = ActivityLifecycleHelper.getStatusBarHeight(context)
        // Top padding equal to the status bar height keeps the content below the bar, and is
        // skipped if cl_root is missing.
        requireView().findViewById<ViewGroup?>(R.id.cl_root)?.setPadding(0, statusBarHeight, 0, 0)

        // As with the other subscribe pages, a missing "enter_type" argument makes this non-null
        // cast throw.
        enterType = arguments?.getSerializable("enter_type") as EnterReporter.EnterType
        resourceId = arguments?.getString("enter_resource_id") ?: ""

        // Delay view
        val delayView = requireView().findViewById<DelayPriceView>(R.id.delay_view)
        delayView.showPriceAfterDelay(ViolationSubscribeUtils.getPriceDelaySeconds())

        // Background video
        if (AppFlags.videoBackground) {
            val uriString = "android.resource://" + context!!.packageName + "/" + R.raw.sub_bd
            requireView().findViewById<RatioVideoView>(R.id.bg_video_view)?.prepareVideo(
                context!!, true, Uri.parse(uriString)
            )
        }

        // Product price below
        val priceView = requireView().findViewById<CommonTextView>(R.id.tv_price)
        // Both format arguments are filled with "*".
        priceView.setText(AppContext.get().getString(com.telnovan.cam.cartoon.R.string.subscription_function_bottom_text, "*", "*"))

        // Show close button after free limit
        AppExecutor.postDelayed(ViolationSubscribeUtils.getCloseDelaySeconds() * 1000L) {
            this.view?.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
        }

        val closeButton = requireView().findViewById<ImageView>(R.id.iv_close)
        closeButton.alpha = ViolationSubscribeUtils.getCloseAlpha()
        priceView.alpha = ViolationSubscribeUtils.getPriceAlpha()
        delayView.alpha = ViolationSubscribeUtils.getPriceAlpha()

        // Taps within 500 ms of the previous one are dropped.
        closeButton.setOnClickListener(DebouncedClickListener(500L) {
            exitPage()
        })

        val buyClick = DebouncedClickListener(500L) {
            // With a loaded product, the purchase starts on it directly; otherwise the elvis
            // branch queries and buys.
            productInfo?.run {
                viewModel.startPurchase(activity!!, enterType, this, resourceId)
                ButtonAnimator.playPress()

                Analytics.track(AnalyticsEvent(
                    "f000_sub_show_time",
                    ViolationSubscribeUtils.getStyleOrDefault(),
                    enterType.code,
                    "1",
                    position = resourceId,
                    associatedObj = ((System.currentTimeMillis() - pageStartTime) / 1000L).toString()
                ))
                Analytics.track(AnalyticsEvent(
                    "c000_sub_cli",
                    ViolationSubscribeUtils.getStyleOrDefault(),
                    enterType.code,
                    "1",
                    position = productInfo?.id
                ))
            } ?: viewModel.queryAndPurchase(requireActivity(), enterType, resourceId) {
                Analytics.track(AnalyticsEvent(
                    "f000_sub_show_time",
                    ViolationSubscribeUtils.getStyleOrDefault(),
                    enterType.code,
                    "1",
                    position = resourceId,
                    associatedObj = ((System.currentTimeMillis() - pageStartTime) / 1000L).toString()
                ))
                Analytics.track(AnalyticsEvent(
                    "c000_sub_cli",
                    ViolationSubscribeUtils.getStyleOrDefault(),
                    enterType.code,
                    "1",
                    position = productInfo?.id
                ))
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.btn_continue)!!.setOnClickListener(buyClick)
        requireView().findViewById<CommonTextView>(R.id.btn_high_light).text = "*"
        // Continue and the highlight text share the same debounced listener, so both follow the
        // same purchase path.
        requireView().findViewById<CommonTextView>(R.id.btn_high_light).setOnClickListener(buyClick)

        // ViewModel patterns
        viewModel.productList.observe(viewLifecycleOwner, SubProductPriceObserver(this))
        viewModel.subscribeState.observe(viewLifecycleOwner, SubPayResultObserver(this))
        viewModel.refreshProducts(enterType, resourceId)

        // Animate content
        val fadeAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById<ConstraintLayout>(R.id.cl_content),
            "alpha", 0f, 1f
        ).apply { duration = 1000 }
        fadeAnimator.start()

        // Track first open
        val timeOfSubscription: String? = if (SheepPreferences.getInstance()
                .prefs
                .getBoolean("quick_art_first_open_subscribe", true)) {
            SheepPreferences.getInstance().putFlag("quick_art_first_open_subscribe", false)
            val startTime = SheepPreferences.getInstance()
                .prefs
                .getLong("quick_art_first_open_subscribe_start_time", 0)
            ((System.currentTimeMillis() - startTime) / 1000).toString()
        } else null

        Analytics.track(AnalyticsEvent(
            "f000_sub_show",
            ViolationSubscribeUtils.getStyleOrDefault(),
            enterType.code,
            timeOfSubscription,
            viewModel.getSkuString(),
            resourceId,
            getPlanCode()
        ))

        // The view model gets the entry type only after the show event has been logged.
        viewModel.setEnterType(enterType)
    }

    /**
     * A null or empty code yields the string "null"; otherwise a code of "7" becomes "sub_7".
     */
    private fun getPlanCode(): String {
        val code = ViolationSubscribeUtils.getPlanCode()
        return if (TextUtils.isEmpty(code)) "null" else "sub_$code"
    }

    override fun onBackPressed(): Boolean {
        Analytics.track(AnalyticsEvent(
            "c000_sub_close",
            ViolationSubscribeUtils.getStyleOrDefault(),
            enterType.code,
            "1",
            position = resourceId
        ))
        // Back is always consumed, but it exits only once the delayed close button is visible;
        // before that, back only logs the event.
        if (requireView().findViewById<View>(R.id.iv_close).visibility == View.VISIBLE) {
            exitPage()
        }
        return true
    }

    /**
     * For First and NotFirst entries, HomeActivity starts first and then each activity in
     * ActivityStack.createdActivities is finished.
     */
    fun exitPage() {
        if (enterType == EnterReporter.EnterType.First || enterType == EnterReporter.EnterType.NotFirst) {
            HomeActivity.start(requireContext())
            ActivityStack.createdActivities.forEach { it.finish() }
        } else {
            (activity as SubscribeActivity).finish()
        }
    }

    companion object {
        private const val defaultDelayIndex = 0
    }
}
