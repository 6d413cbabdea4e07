/*
 * Subscription screen on StyleDViewModel with an optional background video, a price that appears
 * after a delay, and a close icon that is made visible after a configured number of seconds.
 * onViewCreated reads the entry arguments, sets up the views and the debounced close and continue
 * listeners, observes the product list and subscribe state through DPriceObserver and
 * PayResultObserver, refreshes products and reports f000_sub_show. The continue button buys the
 * current product when one is set; otherwise it queries and purchases, reporting from the
 * callback. Closing goes through closePage, which may open DortaDexStartActivity for First entries
 * before finishing.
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
import animation.PurchaseClickNotifier
import app.analytics.ActivityLifecycleHelper
import app.common.SheepPreferences
import app.config.AppFlags
import app.context.AppContext
import analytics.AnalyticsEvent
import app.navigation.BackPressHandler
import store.Product
import app.violation.ViolationSubscribeUtils
import analytics.Analytics
import app.stats.EnterReporter
import app.subscribe3.StyleDViewModel
import executor.AppExecutor
import app.permission.BaseViewModelFragment
import com.telnovan.cam.BuildConfig
import com.telnovan.cam.R
import com.telnovan.cam.cartoon.R as CartoonR
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.util.bannerview.view.RatioVideoView
import com.telnovan.cam.widget.CommonTextView
import com.telnovan.cam.widget.DelayPriceView

class SubscribeFragment3: BaseViewModelFragment<StyleDViewModel>(), BackPressHandler{

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId(): Int {
        return CartoonR.layout.fragment_d_subscribe
    }

    /**
     * While this is null, the continue button falls back to queryAndPurchase instead of
     * startPurchase.
     */
    var product: Product? = null

    var enterType: EnterReporter.EnterType = EnterReporter.EnterType.Home

    var resourceId: String = ""

    /**
     * Recorded in onViewCreated; show-time events count whole seconds from it.
     */
    var startTime: Long = 0

    /**
     * Only when enterMain is true and entry was First is DortaDexStartActivity opened before
     * finishing. The cast throws if the host is not SubscribeActivity.
     */
    fun closePage(enterMain: Boolean) {
        if (enterMain && enterType == EnterReporter.EnterType.First) {
            DortaDexStartActivity.start(requireContext())
        }
        (activity as SubscribeActivity).finish()
    }

    /**
     * Every back press is reported and consumed; when iv_close is not visible, the press does
     * nothing else.
     */
    override fun onBackPressed(): Boolean {
        Analytics.track(
            AnalyticsEvent(
                "c000_sub_close",
                ViolationSubscribeUtils.getStyleOrDefault(),
                enterType.code,
                "1",
                associatedObj = resourceId
            )
        )

        if (requireView().findViewById<ImageView>(R.id.iv_close).visibility == View.VISIBLE){
            closePage(true)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startTime = System.currentTimeMillis()

        val statusBarHeight = ActivityLifecycleHelper.getStatusBarHeight(context)
        val clRoot = view.findViewById<ConstraintLayout>(R.id.cl_root)
        clRoot?.setPadding(0, statusBarHeight, 0, 0)

        // Throws if enter_type is absent, because the non-null cast rejects null.
        enterType = arguments?.getSerializable("enter_type") as EnterReporter.EnterType
        resourceId = arguments?.getString("enter_resource_id")?:""

        val delayPriceView = view.findViewById<DelayPriceView>(R.id.delay_view)

        delayPriceView.showPriceAfterDelay(ViolationSubscribeUtils.getPriceDelaySeconds())

        if (AppFlags.videoBackground) {

            // The path of an android.resource URI is read as a resource id.
            val videoUrl = "android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.sub_bd
            val videoView = view.findViewById<RatioVideoView>(R.id.bg_video_view)
            videoView?.apply {
                prepareVideo(this@SubscribeFragment3.context!!, true, Uri.parse(videoUrl))
            }


        }
        // The price line starts with both format arguments set to "*".
        view.findViewById<CommonTextView>(R.id.tv_price).setText(
            AppContext.get().getString(
                CartoonR.string.subscription_function_bottom_text,
                "*", "*"
            )
        )

        val freeLimit = ViolationSubscribeUtils.getCloseDelaySeconds()

        // The close button only shows after the free limit (in seconds) has passed
        AppExecutor.postDelayed(freeLimit * 1000L) {
            getView()?.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
        }

        // The close icon, price text and delay view take their alpha values from
        // ViolationSubscribeUtils, and both price views share one value.
        view.findViewById<ImageView>(R.id.iv_close).alpha = ViolationSubscribeUtils.getCloseAlpha()
        view.findViewById<CommonTextView>(R.id.tv_price).alpha = ViolationSubscribeUtils.getPriceAlpha()
        view.findViewById<DelayPriceView>(R.id.delay_view).alpha = ViolationSubscribeUtils.getPriceAlpha()

        view.findViewById<ImageView>(R.id.iv_close).let {
            it.setOnClickListener(DebouncedClickListener(500L) {
                // Passes true, so First entries open DortaDexStartActivity before the activity
                // finishes.
                closePage(true)
            })
        }

        view.findViewById<ConstraintLayout>(R.id.btn_continue).let {
            it.setOnClickListener(DebouncedClickListener(500L) {
                val viewModel = this@SubscribeFragment3.viewModel as StyleDViewModel
                // With a product loaded, the purchase starts at once and events are reported
                // immediately; otherwise they are reported only from the queryAndPurchase
                // callback. Example: a tap 12,800 ms after startTime reports a show time of "12".
                product?.let { 
                    // activity!! throws if the fragment is detached when the tap arrives.
                    viewModel.startPurchase(activity!!, enterType, it, resourceId)
                    PurchaseClickNotifier.onPurchaseClicked()
                    val eventNameReportValue2 = enterType.code
                    val eventValue2 = ViolationSubscribeUtils.getStyleOrDefault()
                    val showTimes2 = ((System.currentTimeMillis() - startTime) / 1000).toString()
                    Analytics.track(AnalyticsEvent("f000_sub_show_time", eventValue2, eventNameReportValue2, "1", associatedObj = resourceId, remark = showTimes2))
                    val eventValue = enterType.code
                    val eventNameReportValue = ViolationSubscribeUtils.getStyleOrDefault()
                    val skusStr = product?.id
                    Analytics.track(AnalyticsEvent("c000_sub_cli", eventNameReportValue, eventValue, "1", skusStr))
                } ?:run {
                    viewModel.queryAndPurchase(requireActivity(), enterType, resourceId) {
                        val eventNameReportValue2 = enterType.code
                        val eventValue2 = ViolationSubscribeUtils.getStyleOrDefault()
                        val showTimes2 = ((System.currentTimeMillis() - startTime) / 1000).toString()
                        Analytics.track(AnalyticsEvent("f000_sub_show_time", eventValue2, eventNameReportValue2, "1", associatedObj = resourceId, remark = showTimes2))
                        val eventValue = enterType.code
                        val eventNameReportValue = ViolationSubscribeUtils.getStyleOrDefault()
                        // product is read again when the callback runs, so it may hold a product
                        // set in the meantime or still be null.
                        val skusStr = product?.id
                        Analytics.track(AnalyticsEvent("c000_sub_cli", eventNameReportValue, eventValue, "1", skusStr))
                    }
                }
                // Runs on every continue tap for First entries, after either branch has been
                // started.
                if (enterType == EnterReporter.EnterType.First) {
                    EnterReporter.EnterType.report(enterType, 5, viewModel.getSkus(), null)
                }
            })
        }

        (viewModel as StyleDViewModel).productList.observe(viewLifecycleOwner, DPriceObserver(this))
        (viewModel as StyleDViewModel).subscribeState.observe(viewLifecycleOwner, PayResultObserver(this))

        // The refresh is requested after both observers are registered.
        viewModel.refreshProducts(enterType, resourceId)

        // The content fades in from transparent to opaque over one second.
        ObjectAnimator.ofFloat(view.findViewById<ConstraintLayout>(R.id.cl_content), "alpha", 0f, 1f).apply {
            duration = 1000L
        }.start()

        // A duration is sent only while the shared first-open flag is still true; it is measured
        // from a stored start time that defaults to 0, and the flag is then set to false.
        val isFirstOpenSubscribe = SheepPreferences.getInstance().prefs.getBoolean("quick_art_first_open_subscribe", true)
        val eventValue = if (isFirstOpenSubscribe) {
            SheepPreferences.getInstance().putFlag("quick_art_first_open_subscribe", false)
            val startTime = SheepPreferences.getInstance().prefs.getLong("quick_art_first_open_subscribe_start_time", 0)
            ((System.currentTimeMillis() - startTime) / 1000).toString()
        } else {
            null
        }
        val plancode = ViolationSubscribeUtils.getPlanCode()
        // An empty or null plan code is sent as the literal "null"; any other code is prefixed, so
        // 7 becomes sub_7.
        val eventNameReportValue = if (TextUtils.isEmpty(plancode)) "null" else "sub_$plancode"
        val enterTypeName = enterType.code
        val style = ViolationSubscribeUtils.getStyleOrDefault()
        val skusStr = viewModel.getSkuString()

        Analytics.track(
            AnalyticsEvent(
                "f000_sub_show",
                style,
                enterTypeName,
                eventValue,
                skusStr,
                resourceId,
                eventNameReportValue
            )
        )

        viewModel.reportSubView(enterType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
