/*
 * Shows a subscription screen whose top is an auto-advancing banner of feature previews, built in
 * onViewCreated from fixed lists of page types, raw resources and per-page display times kept on
 * the view model's banner data. The same method reads the entry type and resource id from the
 * arguments, wires product and purchase observers, click handlers and analytics, and reports the
 * show through the view model. onBackPressed reuses the enterType and enterResourceId set there
 * for its close event, so it relies on onViewCreated having run. Back ends the activity only while
 * the close button is visible.
 */
package subscribe.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import ads.service.ViewClickBinder
import analytics.AnalyticsEvent
import animation2.SubBannerIndicator
import app.billing.StatusBarUtils
import app.camera.StatusObserver
import app.monitor.PrefsHelper
import app.permission.BaseViewModelFragment
import app.subscribe.SubBannerHolder
import app.subscribe4.StyleESubscribe
import app.ui.callback.BackPressListener
import app.violation.ViolationSubscribeUtils
import com.google.android.play.core.review.e_2
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.common.Statistics59.EnterType
import com.telnovan.cam.subscribe.ui.bean.BannerType
import com.telnovan.cam.subscribe.ui.bean.SubBannerModel
import com.telnovan.cam.util.bannerview.BannerView2
import com.telnovan.cam.util.bannerview.view.SlideViewPager
import config.AppFlags
import kotlinx.android.synthetic.main.fragment_e_subscribe.*
import subscription.ProductInfo
import tracking.EventTracker

class SubscribeBannerFragment :
    BaseViewModelFragment<StyleESubscribe>(),
    BackPressListener {

    override fun getLayoutId() = R.layout.fragment_e_subscribe
    /**
     * Defaults to true and is recomputed in onViewCreated: false only when the entry type is
     * First.
     */
    var isNotFirstEnter = true
    var enterType: EnterType = EnterType.Home
    var enterResourceId: String = ""
    var product: ProductInfo? = null
    var hasPendingAnimation = false
    var enterTime: Long = 0
    /**
     * Does nothing when the activity is gone (null == false is false) or already finishing, so
     * repeated taps cannot finish it twice.
     */
    fun finishActivity() {
        if (activity?.isFinishing == false) {
            activity?.finish()
        }
    }

    // Scales the continue button down and back once, only while the activity is alive
    private fun pulseContinueButton() {
        try {
            // The != false test is true both when activity is null and when it is finishing, so
            // either case returns before tv_continue is touched.
            if (activity?.isFinishing != false) {
                return
            }
        } catch (e: Exception) {
            return
        }
        // Each axis goes 1.0 to 0.92 and back within the same 400 ms, so the button shrinks by 8%
        // and returns to full size.
        val scaleX = ObjectAnimator.ofFloat(tv_continue, "scaleX", 1.0f, 0.92f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(tv_continue, "scaleY", 1.0f, 0.92f, 1.0f)
        scaleX.duration = 400L
        scaleY.duration = 400L
        val set = AnimatorSet()
        set.play(scaleX).with(scaleY)
        set.start()
    }

    /**
     * Sends the close event first, then always returns true so the back press is consumed; while
     * iv_close is hidden the key only logs the event.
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
            finishActivity()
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
        // is missing or of another type.
        enterType = arguments?.getSerializable("enter_type") as EnterType
        enterResourceId = arguments?.getString("enter_resource_id") ?: ""
        isNotFirstEnter = enterType != EnterType.First
        tv_title.text =
            getString(
                R.string.subscription_top_tips,
            )
        // 隐藏上面的rlv_price
        rlv_price.isVisible = false
        val mBannerView: BannerView2 = view.findViewById(R.id.subscribe_banner)
        // With media effects off the banner is hidden and the view model's banner data is left
        // untouched.
        if (AppFlags.enableMediaEffects) {
            val bannerData = viewModel.bannerData
            val pages =
                if (bannerData != null) {
                    // Types are rebuilt on each view creation; clearing first stops repeated calls
                    // from appending duplicates, and the order added here is the page order.
                    bannerData.types.clear()
                    bannerData.types.add(BannerType.AGE)
                    bannerData.types.add(BannerType.CARTOON)
                    bannerData.types.add(BannerType.PRESET)
                    bannerData.types.add(BannerType.LIGHT)
                    bannerData.types.add(BannerType.BG)
                    bannerData.models.clear()
                    // Models are appended in the same order as types, one entry per type, so page
                    // i shows type i; an unmapped type adds null to keep the indices aligned.
                    for (type in bannerData.types) {
                        val model: SubBannerModel? =
                            when (type) {
                                BannerType.BG -> SubBannerModel(R.raw.pay_banner_bg, R.raw.bg)
                                BannerType.CARTOON -> SubBannerModel(R.raw.pay_banner_cartoon, R.raw.cartoon)
                                BannerType.CUTOUT -> SubBannerModel(R.raw.pay_banner_cutout, R.raw.cutout)
                                BannerType.HAIR -> SubBannerModel(R.raw.pay_banner_hair_asia, R.raw.hair)
                                BannerType.LIGHT -> SubBannerModel(R.raw.pay_banner_light, R.raw.light)
                                BannerType.PRESET -> SubBannerModel(R.raw.pay_banner_preset, R.raw.preset)
                                BannerType.AGE -> SubBannerModel(R.raw.pay_banner_age, R.raw.age)
                                else -> null
                            }
                        bannerData.models.add(model)
                    }
                    // Display time of each banner page in milliseconds
                    bannerData.delays.clear()
                    // For the five types above the list becomes 11000, 6000, 7000, 8000, 5000 ms,
                    // lined up with the pages.
                    for (type in bannerData.types) {
                        when (type) {
                            BannerType.BG -> bannerData.delays.add(5000L)
                            BannerType.CARTOON -> bannerData.delays.add(6000L)
                            BannerType.CUTOUT -> bannerData.delays.add(11000L)
                            BannerType.HAIR -> bannerData.delays.add(10000L)
                            BannerType.LIGHT -> bannerData.delays.add(8000L)
                            BannerType.PRESET -> bannerData.delays.add(7000L)
                            BannerType.AGE -> bannerData.delays.add(11000L)
                            else -> {}
                        }
                    }
                    bannerData.models
                } else {
                    null
                }
            val delays = viewModel.bannerData?.delays
            // The pager is set up only when both lists exist and are non-empty; null banner data
            // gives null pages and skips this block.
            if (pages != null && pages.size > 0 && delays != null && delays.size > 0) {
                val holderCreator = SubBannerHolder(true)
                val adapter = mBannerView.adapter
                adapter.holderCreator = holderCreator
                adapter.pages = pages
                // notifying is true only for the duration of notifyDataSetChanged and reset
                // straight after.
                adapter.notifying = true
                adapter.notifyDataSetChanged()
                adapter.notifying = false
                val viewPager: SlideViewPager = mBannerView.viewPager
                val pagerAdapter = mBannerView.adapter
                // A zero page count throws here, before it could be used as the modulo divisor
                // below. In loop mode the remainder is subtracted so the start item is a multiple
                // of the page count: with 5 pages, 1073741823 % 5 is 3, giving item 1073741820.
                if (pagerAdapter.getRealCount() == 0) {
                    throw IllegalArgumentException()
                }
                // In loop mode start in the middle of the range at the first page
                viewPager.setCurrentItem(
                    if (pagerAdapter.isLoop) 1073741823 - 1073741823 % pagerAdapter.getRealCount() else 0,
                    true,
                )
                // The indicator is sized from the same page list handed to the adapter.
                mBannerView.setIndicator(SubBannerIndicator(pages.size))
                mBannerView.setNoScroll(false)
                mBannerView.revealMode = false
                mBannerView.setClipChildren(true)
                // revealMode was set false just above, so this branch runs and clears the pager's
                // side margins to 0 dp.
                if (!mBannerView.revealMode) {
                    val layoutParams = mBannerView.viewPager.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.leftMargin = BannerView2.dpToPx(0)
                    layoutParams.rightMargin = BannerView2.dpToPx(0)
                }
                mBannerView.setDelayMillisList(delays)
                // Removing every pending callback first leaves at most one loopRunnable queued
                // once autoplay reposts it after intervalMillis.
                mBannerView.loopHandler.removeCallbacksAndMessages(null)
                if (mBannerView.isAutoPlay) {
                    mBannerView.loopHandler.postDelayed(mBannerView.loopRunnable, mBannerView.intervalMillis)
                }
            }
        } else {
            mBannerView.isVisible = false
        }
        viewModel.initData(enterType, enterResourceId)
        // The observer is handed this fragment, so product updates are applied through it.
        viewModel.productState.observe(
            viewLifecycleOwner,
            BannerProductObserver(this),
        )

        viewModel.purchaseState.observe(viewLifecycleOwner, StatusObserver(this, 1))

        lav_scan.g.e.d.add(AutoSelectObserver(this))
        ViewClickBinder.onClick(iv_close) {
            finishActivity()
        }
        ViewClickBinder.onClick(btn_high_light) {
            pulseContinueButton()
        }

        // The first-open preference key is shared with SubscribePriceFragment, so only the first
        // of these screens ever shown reports a time cost; the flag is false afterwards.
        val isFirstOpen = PrefsHelper.getInstance().getPrefs().getBoolean("quick_art_first_open_subscribe", true)
        // Whole seconds since the stored start time, e.g. 12500 ms gives "12"; with no stored
        // start the default 0 makes it seconds since the epoch. Later shows send null.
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
        // TextUtils.isEmpty treats null and "" alike, both giving the literal "null"; a tag of "3"
        // gives "sub_3".
        var element =
            if (TextUtils.isEmpty(
                    subCode,
                )
            ) {
                "null"
            } else {
                "sub_$subCode"
            }
        // The show event carries the first-open time cost, the view model's product ids and the
        // tag element built above.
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
}
