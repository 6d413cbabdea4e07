/*
 * Subscription screen on StyleEAltViewModel that shows a scan animation, an optional banner
 * carousel, a close icon and a continue button. onViewCreated reads the entry type and resource id
 * from arguments, sets up the views, asks the view model to refresh products, observes its product
 * list and subscribe state, then reports an f000_sub_show event. The public fields product,
 * enterType, resourceId and startTime are reachable by the observers and click listeners, which
 * are all given this fragment. Back presses are consumed, and they close the activity only while
 * the close icon is visible.
 */
package app.subscribe2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import animation.IndicatorAdapter
import app.dortadex.result.TelbeBexObserver
import app.analytics.ActivityLifecycleHelper
import app.common.SheepPreferences
import app.config.AppFlags
import app.event.AnalyticsEvent
import app.navigation.BackPressHandler
import app.observer.ProductListObserver
import app.product.Product
import app.promo.ViolationSubscribeUtils
import app.report.Analytics
import app.stats.EnterReporter
import app.subscribe.SubBannerHolder
import app.subscribe3.StyleEAltViewModel
import app.ui.BaseViewModelFragment
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.f0_2
import com.google.android.play.core.assetpacks.o0_2
import com.telnovan.cam.R
import com.telnovan.cam.cartoon.R as CartoonR
import com.telnovan.cam.util.bannerview.BannerView2
import com.telnovan.cam.widget.CommonTextView

class ScanSubscribeFragment: BaseViewModelFragment<StyleEAltViewModel>(), BackPressHandler{

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId(): Int {
        return CartoonR.layout.fragment_e_subscribe
    }

    var product: Product? = null

    /**
     * Home until onViewCreated replaces it with the enter_type argument.
     */
    var enterType: EnterReporter.EnterType = EnterReporter.EnterType.Home

    var resourceId: String = ""

    /**
     * Wall-clock milliseconds recorded in onViewCreated; zero before that.
     */
    var startTime: Long = 0

    /**
     * Skips finish when the activity is already finishing, and does nothing when detached.
     */
    fun finishActivity(){
        if (activity?.isFinishing != true){
            activity?.finish()
        }
    }

    // Pulses the continue button once, unless the activity is gone or finishing
    fun playPulseAnimation() {
        try {
            if (activity == null || activity?.isFinishing == true) {
                return
            }
        }
        catch (e: Exception){
            return
        }

        val scaleX = ObjectAnimator.ofFloat(view?.findViewById<CommonTextView>(R.id.tv_continue), "scaleX", 1f, 0.92f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view?.findViewById<CommonTextView>(R.id.tv_continue), "scaleY", 1f, 0.92f, 1f)
        // Each axis goes from 1 to 0.92 and back within 400 ms, and the set runs both together.
        scaleX.duration = 400
        scaleY.duration = 400

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.start()
    }

    /**
     * A close event is reported on every back press, and true is always returned so the press is
     * consumed; the activity finishes only when iv_close is visible.
     */
    override fun onBackPressed(): Boolean {
        Analytics.report(
            AnalyticsEvent(
                "c000_sub_close",
                ViolationSubscribeUtils.getStyleOrDefault(),
                o0_2.H0(enterType),
                "1",
                resourceId = resourceId
            )
        )

        if (requireView().findViewById<ImageView>(R.id.iv_close).visibility == View.VISIBLE){
            finishActivity()
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startTime = System.currentTimeMillis()

        // Top padding equal to the status bar height keeps content below it; cl_root may be
        // absent, hence the safe call.
        val statusBarHeight = ActivityLifecycleHelper.getStatusBarHeight(context)
        val clRoot = view.findViewById<ConstraintLayout>(R.id.cl_root)
        clRoot?.setPadding(0, statusBarHeight, 0, 0)

        // Throws if enter_type is missing or not an EnterType, because the cast target is not
        // nullable.
        enterType = arguments?.getSerializable("enter_type") as EnterReporter.EnterType
        resourceId = arguments?.getString("enter_resource_id")?:""

        view.findViewById<CommonTextView>(R.id.tv_title).text = getString(CartoonR.string.subscription_top_tips)

        view.findViewById<LottieAnimationView>(R.id.lav_scan).addAnimatorListener(ArrowAnimatorListener(this))

        // The price list is always hidden on this screen.
        view.findViewById<RecyclerView>(R.id.rlv_price).visibility = View.GONE

        val subscribeBanner = view.findViewById<BannerView2>(CartoonR.id.subscribe_banner)
        // The banner is set up only when both the models and the delay list are non-empty; with
        // the flag off it is hidden.
        if (AppFlags.mediaEnabled) {
            val bannerModels = (getViewModelInstance() as StyleEAltViewModel).getBannerModels()
            val delayList = getViewModelInstance().getBannerConfig()?.delayList
            if (bannerModels != null && bannerModels.size > 0 && delayList != null && delayList.size > 0) {
                subscribeBanner.setPages(bannerModels, SubBannerHolder(true))
                subscribeBanner.setIndicator(IndicatorAdapter(bannerModels.size))
                subscribeBanner.setNoScroll(false)
                subscribeBanner.setLoopMode(false, 0)
                subscribeBanner.setDelayMillisList(delayList)
                // Restart the banner's auto play with the new delays
                subscribeBanner.autoPlayHandler.removeCallbacksAndMessages(null)
                if (subscribeBanner.isAutoPlay) {
                    subscribeBanner.autoPlayHandler.postDelayed(subscribeBanner.autoPlayTask, subscribeBanner.autoPlayDelay)
                }
            }
        } else {
            subscribeBanner.visibility = View.GONE
        }

        // Products are refreshed before the observers attach; ProductListObserver and
        // TelbeBexObserver each receive this fragment and the argument 1.
        getViewModelInstance().refreshProducts(enterType, resourceId)
        getViewModelInstance().getProductList().observe(viewLifecycleOwner, ProductListObserver(this, 1))
        getViewModelInstance().getSubscribeState().observe(viewLifecycleOwner, TelbeBexObserver(this, 1))

        view.findViewById<ImageView>(R.id.iv_close).let {
            f0_2.t(it, CloseClickListener2(this))
        }

        view.findViewById<ConstraintLayout>(R.id.btn_high_light).let {
            f0_2.t(it, ContinueClickAction(this))
        }

        // quick_art_first_open_subscribe defaults to true, so a duration is sent only while the
        // flag is unset, and the flag is then cleared. Example: a stored start of 1,000,000 ms and
        // a current time of 1,045,500 ms give "45"; if no start time was stored, the default 0
        // yields seconds since the epoch.
        val isFirstOpenSubscribe = SheepPreferences.getInstance().prefs.getBoolean("quick_art_first_open_subscribe", true)
        val eventValue = if (isFirstOpenSubscribe) {
            SheepPreferences.getInstance().putFlag("quick_art_first_open_subscribe", false)
            val startTime = SheepPreferences.getInstance().prefs.getLong("quick_art_first_open_subscribe_start_time", 0)
            ((System.currentTimeMillis() - startTime) / 1000).toString()
        } else {
            null
        }
        val plancode = ViolationSubscribeUtils.getPlanCode()
        // An empty or null plan code is sent as the text "null"; any other code is prefixed, so
        // plan code 3 gives sub_3.
        val eventNameReportValue = if (TextUtils.isEmpty(plancode)) "null" else "sub_$plancode"
        val enterTypeName = o0_2.H0(enterType)
        val style = ViolationSubscribeUtils.getStyleOrDefault()
        val skusStr = getViewModelInstance().getSkuString()

        Analytics.report(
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

        getViewModelInstance().reportSubView(enterType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
