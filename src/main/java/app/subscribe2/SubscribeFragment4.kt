/*
 * Shows an alternative subscription screen with a timed banner, a looping scan animation that
 * pulses the continue label, and purchase entry through startPurchase. onViewCreated records the
 * entry time, reads the entry type and resource id from the arguments, optionally binds the
 * banner, starts product loading and attaches observers, then wires the close and highlight
 * buttons and logs a show event. startPurchase later reads enterTime, firstOpenDuration,
 * enterType, resourceId and product, so it depends on onViewCreated having run. A back press logs
 * a close and finishes only while the close icon is visible.
 */
package app.subscribe2

import app.billing.DebouncedClickListener

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ActivityLifecycleHelper
import store.Product
import app.dortadex.result.TelbeBexObserver
import app.common.SheepPreferences
import app.config.AppFlags
import analytics.AnalyticsEvent
import app.navigation.BackPressHandler
import app.violation.ViolationSubscribeUtils
import app.stats.EnterReporter
import app.subscribe.SubBannerHolder
import app.subscribe3.StyleEViewModel
import analytics.Analytics
import app.permission.BaseViewModelFragment
import animation.IndicatorAdapter
import com.airbnb.lottie.LottieAnimationView
import com.telnovan.cam.R
import com.telnovan.cam.util.bannerview.BannerView2
import com.telnovan.cam.subscribe.ui.bean.SubBannerModel
import com.telnovan.cam.widget.CommonTextView

class SubscribeFragment4 : BaseViewModelFragment<StyleEViewModel>(), BackPressHandler {

    override fun getLayoutId(): Int = com.telnovan.cam.cartoon.R.layout.fragment_e_subscribe

    companion object {
        /**
         * Start position for the banner and default for a missing first-open start time.
         */
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun playContinueAnimation(fragment: SubscribeFragment4) {
            try {
                if (fragment.activity?.isFinishing != false) {
                    return
                }
            } catch (e: Exception) {
                return
            }
            val continueView = fragment.view?.findViewById<CommonTextView>(R.id.tv_continue)
            val scaleX = ObjectAnimator.ofFloat(continueView, "scaleX", 1.0f, 0.92f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(continueView, "scaleY", 1.0f, 0.92f, 1.0f)
            scaleX.duration = 400
            scaleY.duration = 400
            val animatorSet = AnimatorSet()
            animatorSet.play(scaleX).with(scaleY)
            animatorSet.start()
        }
    }

    /**
     * Finishes the host only if it is not already finishing; with no activity attached nothing
     * happens.
     */
    fun finishActivity() {
        if (activity?.isFinishing != true) {
            activity?.finish()
        }
    }

    /**
     * Chosen product; while null, startPurchase queries and buys through the view model instead.
     */
    @JvmField var product: Product? = null

    /**
     * isAdvance reports the entry as StartUp instead of the stored enterType. With a product set
     * it buys directly and logs time on screen and the click at once; otherwise the same logging
     * runs in the callback given to queryAndPurchase. Time on screen is whole seconds since
     * onViewCreated, e.g. 25,500 − 10,000 ms gives "15".
     */
    fun startPurchase(isAdvance: Boolean) {
        val wrapperE = if (isAdvance) EnterReporter.EnterType.StartUp else enterType
        if (product != null) {
            viewModel.startPurchase(activity!!, wrapperE, product!!, resourceId)
            Analytics.track(
                AnalyticsEvent(
                    "f000_sub_show_time",
                    obj = ViolationSubscribeUtils.getStyleOrDefault(),
                    entrance = wrapperE.code,
                    tab = "1",
                    associatedObj = resourceId,
                    remark = ((System.currentTimeMillis() - enterTime) / 1000).toString(),
                )
            )
            Analytics.track(
                AnalyticsEvent(
                    "c000_sub_cli",
                    obj = ViolationSubscribeUtils.getStyleOrDefault(),
                    entrance = wrapperE.code,
                    tab = "1",
                    position = product?.id,
                )
            )
            // An advance purchase also logs a show event, reusing the first-open duration, and
            // reports the view under StartUp.
            if (isAdvance) {
                val styleCode = ViolationSubscribeUtils.getPlanCode()
                Analytics.track(
                    AnalyticsEvent(
                        "f000_sub_show",
                        obj = ViolationSubscribeUtils.getStyleOrDefault(),
                        entrance = wrapperE.code,
                        tab = firstOpenDuration,
                        position = viewModel.getSkuString(),
                        associatedObj = resourceId,
                        remark = if (TextUtils.isEmpty(styleCode)) "null" else "sub_$styleCode",
                    )
                )
                viewModel.reportSubView(wrapperE)
            }
        } else {
            // position reads the product field when the callback runs, not when startPurchase was
            // called.
            viewModel.queryAndPurchase(
                activity!!,
                wrapperE,
                resourceId
            ) {
                Analytics.track(
                    AnalyticsEvent(
                        "f000_sub_show_time",
                        obj = ViolationSubscribeUtils.getStyleOrDefault(),
                        entrance = wrapperE.code,
                        tab = "1",
                        associatedObj = resourceId,
                        remark = ((System.currentTimeMillis() - enterTime) / 1000).toString(),
                    )
                )
                Analytics.track(
                    AnalyticsEvent(
                        "c000_sub_cli",
                        obj = ViolationSubscribeUtils.getStyleOrDefault(),
                        entrance = wrapperE.code,
                        tab = "1",
                        position = product?.id,
                    )
                )
                if (isAdvance) {
                    val styleCode = ViolationSubscribeUtils.getPlanCode()
                    Analytics.track(
                        AnalyticsEvent(
                            "f000_sub_show",
                            obj = ViolationSubscribeUtils.getStyleOrDefault(),
                            entrance = wrapperE.code,
                            tab = firstOpenDuration,
                            position = viewModel.getSkuString(),
                            associatedObj = resourceId,
                            remark = if (TextUtils.isEmpty(styleCode)) "null" else "sub_$styleCode",
                        )
                    )
                    viewModel.reportSubView(wrapperE)
                }
            }
        }
        // This test uses the stored enterType, not wrapperE, so a First entry still reports on an
        // advance purchase, under the StartUp type.
        if (enterType == EnterReporter.EnterType.First) {
            EnterReporter.EnterType.report(wrapperE, 5, viewModel.getSkus(), null)
        }
    }

    @JvmField var hasShown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Time on screen for the purchase events is measured from here.
        enterTime = System.currentTimeMillis()

        val statusBarHeight = ActivityLifecycleHelper.getStatusBarHeight(context)
        val rootContainer = requireView().findViewById<ConstraintLayout>(R.id.cl_root)
        rootContainer?.setPadding(0, statusBarHeight, 0, 0)

        enterType = arguments?.getSerializable("enter_type") as EnterReporter.EnterType
        resourceId = arguments?.getString("enter_resource_id") ?: ""

        notFirstOpen = enterType != EnterReporter.EnterType.First

        val titleText = requireView().findViewById<CommonTextView>(R.id.tv_title)
        titleText.text = getString(com.telnovan.cam.cartoon.R.string.subscription_top_tips)
        // The price list is hidden on this screen in every case.
        requireView().findViewById<RecyclerView>(R.id.rlv_price).visibility = View.GONE
        val bannerView = view.findViewById<BannerView2<SubBannerModel?>>(com.telnovan.cam.cartoon.R.id.subscribe_banner)!!
        // The banner is bound only when the flag is on and both the banner models and their
        // timestamps are non-empty; with the flag off it is hidden, and with the flag on but a
        // list empty it stays unbound with its layout visibility.
        if (AppFlags.videoBackground) {
            val bannerList = viewModel.getBannerModels()
            val list = viewModel.bannerConfig?.timestamps
            if (bannerList != null && bannerList.size > 0 && list != null && list.size > 0) {
                bannerView.bindBanners(bannerList, SubBannerHolder(true))
                bannerView.setIndicator(IndicatorAdapter(bannerList.size))
                bannerView.setNoScroll(false)
                bannerView.scrollTo(false, DEFAULT_CODE)
                bannerView.setDelayMillisList(list)
                // Clears pending scroll callbacks before posting once, so only one auto-scroll
                // chain runs.
                bannerView.scrollHandler.removeCallbacksAndMessages(null)
                if (bannerView.autoScroll) {
                    bannerView.scrollHandler.postDelayed(bannerView.autoScrollRunnable, bannerView.delayMillis)
                }
            }
        } else {
            bannerView.visibility = View.GONE
        }
        viewModel.refreshProducts(enterType, resourceId)
        // Observers are tied to the view lifecycle and receive the latest LiveData value when they
        // attach.
        viewModel.productList.observe(viewLifecycleOwner, ProductListObserver(this))
        viewModel.subscribeState.observe(viewLifecycleOwner, TelbeBexObserver(this, 1))
        val scanAnim = requireView().findViewById<LottieAnimationView>(R.id.lav_scan)
        // The listener pulses the continue label shortly after the scan animation starts and after
        // each loop.
        val s = SubscribeAnimListener(this)
        scanAnim.addAnimatorListener(s)
        val closeView = requireView().findViewById<ImageView>(R.id.iv_close)
        // Close and highlight taps go through a 500 ms DebouncedClickListener; the highlight
        // button only pulses the continue label.
        closeView.setOnClickListener(DebouncedClickListener(500L) {
            finishActivity()
        })
        val continueView = requireView().findViewById<ConstraintLayout>(R.id.btn_high_light)
        continueView.setOnClickListener(DebouncedClickListener(500L) {
            playContinueAnimation(this)
        })

        // Same first-open keys as NormalSubscribeFragment, so only the first subscription screen
        // shown gets a duration; it is kept in firstOpenDuration for startPurchase's advance show
        // event.
        val firstOpenSubscribe =
            SheepPreferences.getInstance().prefs.getBoolean("quick_art_first_open_subscribe", true)
        var openDuration: String? = null
        if (firstOpenSubscribe) {
            SheepPreferences.getInstance().putFlag("quick_art_first_open_subscribe", false)
            val time = SheepPreferences.getInstance().prefs.getLong(
                "quick_art_first_open_subscribe_start_time", DEFAULT_CODE.toLong()
            )
            openDuration = ((System.currentTimeMillis() - time) / 1000).toString()
        }
        firstOpenDuration = openDuration

        val styleCode = ViolationSubscribeUtils.getPlanCode()
        // The remark is "null" when the plan code is null or empty, otherwise sub_ plus the code;
        // unlike NormalSubscribeFragment, subscription enablement is not checked.
        Analytics.track(
            AnalyticsEvent(
                "f000_sub_show",
                obj = ViolationSubscribeUtils.getStyleOrDefault(),
                entrance = enterType.code,
                tab = firstOpenDuration,
                position = viewModel.getSkuString(),
                associatedObj = resourceId,
                remark = if (TextUtils.isEmpty(styleCode)) "null" else "sub_$styleCode",
            )
        )
        viewModel.reportSubView(enterType)

    }

    private var enterTime: Long = 0
    private var firstOpenDuration: String? = null
    @JvmField var enterType = EnterReporter.EnterType.Home
    @JvmField var resourceId = ""
    private var notFirstOpen = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Logs the close, then finishes only while the close icon is visible; true is returned either
     * way, so back is swallowed while the icon is hidden.
     */
    override fun onBackPressed(): Boolean {
        Analytics.track(
            AnalyticsEvent(
                "c000_sub_close",
                obj = ViolationSubscribeUtils.getStyleOrDefault(),
                entrance = enterType.code,
                tab = "1",
                associatedObj = resourceId
            )
        )
        if (requireView().findViewById<ImageView>(R.id.iv_close).visibility == View.VISIBLE) {
            finishActivity()
        }
        return true
    }
}
