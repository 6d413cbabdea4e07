/*
 * Shows the standard subscription paywall with terms, privacy and restore links, and buys the
 * first product the view model returns. onViewCreated tells the view model whether
 * SubscribeActivity was entered from a splash entry and reads the fragment arguments. It then
 * underlines the link labels, requests products and keeps each non-empty list in
 * subscribeProducts. The continue and highlight buttons run the same purchase-or-load branch on
 * that list. The close icon and the back press both log and call closePage. It shares the
 * first-open preference flag with SubscribeBFragment, so only whichever page opens first reports
 * the first-open delay.
 */
package subscribe.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import androidx.lifecycle.Observer
import ads.service.ViewClickBinder
import app.billing.StatusBarUtils
import app.monitor.Logger
import app.monitor.PrefsHelper
import app.permission.BaseViewModelFragment
import app.subscribe.SubscribeLauncher
import app.subscribe4.NormalSubscribe
import app.ui.callback.BackPressListener
import app.violation.ViolationSubscribeUtils
import com.google.android.play.core.assetpacks.c2_2
import com.google.android.play.core.review.e_2
import com.telnovan.cam.BuildConfig
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.setting.ProtocolActivity
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.subscribe.ui.bean.SubLimitEnterType
import com.telnovan.cam.widget.VideoPlayView
import analytics.AnalyticsEvent
import config.FeatureFlags
import common.Statistics59
import common.Statistics59.EnterType
import kotlinx.android.synthetic.main.fragment_subscribe_normal.*
import tracking.EventTracker
import subscription.ProductInfo

class SubscribeNormalFragment : BaseViewModelFragment<NormalSubscribe>(), BackPressListener {

    private var createTime: Long = 0
    /**
     * Starts empty and is replaced by each non-empty product list from the view model; only its
     * first element is purchased.
     */
    private var subscribeProducts = ArrayList<ProductInfo>()
    private var enterType: EnterType = EnterType.Home
    private var enterResourceId: String = ""

    override fun getLayoutId(): Int {
        return (R.layout.fragment_subscribe_normal)
    }

    /**
     * Unlike the B page, this passes true as a second argument when launching the start activity,
     * and refreshes the subscribe state after finishing.
     */
    private fun closePage(isPressBack: Boolean) {
        if (isPressBack && enterType == EnterType.First) {
            DortaDexStartActivity.launcher.start(requireContext(), true)
        }
        (activity as SubscribeActivity).finish()
        SubscribeLauncher.refreshSubscribeState()
    }

    /**
     * Here every back press logs and closes; there is no visibility gate on the close icon. The
     * subscribe-code field is the fixed "1".
     */
    override fun onBackPressed(): Boolean {
        EventTracker.track(
            AnalyticsEvent(
                "c000_sub_close",
                "1",
                e_2.a(enterType),
                "1",
                resource_id = enterResourceId
            )
        )
        closePage(true)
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
        // True for both Splash and Splash_First. The value comes from SubscribeActivity's shared
        // enterType, not from this fragment's arguments.
        getViewModel().from_SplashActivity(SubscribeActivity.enterType == SubEnterType.Splash
                || SubscribeActivity.enterType == SubEnterType.Splash_First)
        enterType = (arguments?.getSerializable("enter_type")) as EnterType
        enterResourceId = arguments?.getString("enter_resource_id") ?: ""
        if (FeatureFlags.showBgVideo) {
            val intentVideoUri: String = "android.resource://" + requireContext().packageName + "/" + R.raw.sub_normal
            val videoPlayView: VideoPlayView? = bg_video_view
            videoPlayView?.prepare(requireContext(), true, Uri.parse(intentVideoUri))
        }
        val context = c2_2.l()
        tv_description
            .setText(getString(R.string.subscription_des))
        // Each link label is wrapped in a SpannableString with an UnderlineSpan over its whole
        // length. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start would also be
        // underlined.
        val settings = SpannableString(context.getString(R.string.settings_agreement))
        settings.setSpan(UnderlineSpan(), 0, settings.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        item_service
            .setText(settings)
        val policy = SpannableString(context.getString(R.string.settings_policy))
        policy.setSpan(UnderlineSpan(), 0, policy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        item_policy
            .setText(policy)
        val restore = SpannableString(context.getString(R.string.subscription_restore_purchase))
        restore.setSpan(UnderlineSpan(), 0, restore.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        item_restore
            .setText(restore)
        btn_high_light.text = "*"

        // Products are requested before the observers attach. The observers still receive the
        // latest value once they are registered with the view lifecycle.
        getViewModel().loadProducts(enterType, enterResourceId)
        getViewModel().products.observe(viewLifecycleOwner,
            Observer { apply: List<ProductInfo> ->
                if (!apply.isNullOrEmpty()) {
                    subscribeProducts = apply as ArrayList<ProductInfo>
                }
            })
        // Same handling as the B page, but with the Sub_Normal tip type: false shows the tip and
        // reloads products, true dismisses it.
        getViewModel().inSubscribeState.observe(viewLifecycleOwner, Observer { success: Boolean ->
            if (success) {
                dismissLoadingTips()
            } else {
                showLoadingTips(SubLimitEnterType.Sub_Normal, enterResourceId)
                getViewModel().loadProducts(enterType, enterResourceId)
            }
        })
        // With products loaded, the first one is bought and the show-time and click events are
        // logged with its SKU. Otherwise products are loaded and purchased in one call. On either
        // path, a First entry also reports the entrance with 5 and the product ids.
        ViewClickBinder.bindClick(btn_continue) { view1: View ->
            if (subscribeProducts.isNotEmpty()) {
                getViewModel().startPurchase(
                    activity!!,
                    enterType,
                    subscribeProducts[0],
                    enterResourceId
                )
                val enterCode =
                    e_2.a(enterType)
                EventTracker.track(
                    AnalyticsEvent(
                        "f000_sub_show_time",
                        "1",
                        enterCode,
                        "1",
                        resource_id = enterResourceId,
                        zipper_record_tag = android.support.v4.media.e_2.a(
                            System.currentTimeMillis(),
                            createTime,
                            1000L
                        )
                    )
                )
                EventTracker.track(
                    AnalyticsEvent(
                        "c000_sub_cli",
                        "1",
                        enterCode,
                        "1",
                        pay_mode_p0702 = subscribeProducts[0].sku
                    )
                )
            } else {
                getViewModel().loadProductsAndPurchase(
                    activity!!,
                    enterType,
                    enterResourceId
                )
            }
            if (enterType == EnterType.First) {
                Statistics59.reportEntrance(
                    enterType,
                    5,
                    getViewModel().getProductIds(), null
                )
            }
        }
        // Identical to the continue handler, so a change to one must be copied to the other to
        // keep the buttons in step.
        ViewClickBinder.bindClick(btn_high_light) { view1: View ->
            if (subscribeProducts.isNotEmpty()) {
                getViewModel().startPurchase(
                    activity!!,
                    enterType,
                    subscribeProducts[0],
                    enterResourceId
                )
                val enterCode =
                    e_2.a(enterType)
                EventTracker.track(
                    AnalyticsEvent(
                        "f000_sub_show_time",
                        "1",
                        enterCode,
                        "1",
                        resource_id = enterResourceId,
                        zipper_record_tag = android.support.v4.media.e_2.a(
                            System.currentTimeMillis(),
                            createTime,
                            1000L
                        )
                    )
                )
                EventTracker.track(
                    AnalyticsEvent(
                        "c000_sub_cli",
                        "1",
                        enterCode,
                        "1",
                        pay_mode_p0702 = subscribeProducts[0].sku
                    )
                )
            } else {
                getViewModel().loadProductsAndPurchase(
                    activity!!,
                    enterType,
                    enterResourceId
                )
            }
            if (enterType == EnterType.First) {
                Statistics59.reportEntrance(
                    enterType,
                    5,
                    getViewModel().getProductIds(), null
                )
            }
        }
        // A plain click listener that calls onBackPressed, so tapping it always logs and closes.
        iv_close
            .setOnClickListener {
                onBackPressed()
            }
        // Both links open ProtocolActivity, passing the matching BuildConfig URL in the extra_url
        // extra.
        item_service
            .setOnClickListener { v: View? ->
                startActivity(Intent(activity, ProtocolActivity::class.java).apply {
                    putExtra(
                        "extra_url", BuildConfig.BASE_TERMS_URL
                    )
                })
            }
        item_policy
            .setOnClickListener {
                startActivity(Intent(activity, ProtocolActivity::class.java).apply {
                    putExtra(
                        "extra_url", BuildConfig.BASE_POLICY_URL
                    )
                })
            }
        // Opens the Play Store subscription management page with a VIEW intent. It starts only
        // when some activity resolves the intent, otherwise the tap does nothing. Because
        // startActivityForResult is called on the activity, the result returns there rather than
        // to this fragment.
        ViewClickBinder.bindClick(item_restore) { v: View ->
            val activity = requireActivity()
            Logger.log("sub_upload", "\u8df3\u8f6c\u5230GP\u8ba2\u9605\u8bbe\u7f6e\u754c\u9762")
            // 打开 Google Play 的订阅管理页
            val intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(intent, 274)
            }
        }
        // Fades the whole root in over one second, where the B page fades only cl_content.
        ObjectAnimator.ofFloat(
            cl_root,
            "alpha",
            0f, 1f
        ).setDuration(1000).start()

        // Same first-open flag and arithmetic as the B page; a start 8,200 ms ago reports "8".
        var firstOpenDelay: String? = null
        if (PrefsHelper.getInstance().getPrefs().getBoolean(
                "quick_art_first_open_subscribe",
                true
            )
        ) {
            PrefsHelper.getInstance()
                .putBoolean2(
                    "quick_art_first_open_subscribe",
                    false
                )
            val startTime = PrefsHelper.getInstance().getPrefs()
                .getLong("quick_art_first_open_subscribe_start_time", 0)
            firstOpenDelay = ((System.currentTimeMillis() - startTime) / 1000).toString()
        }
        // Unlike the B page, the tag also needs isSubscribeEnabled(). A present plan code with
        // subscribing disabled still reports "null".
        var zipperRecordTag = "null"
        val utils = ViolationSubscribeUtils.instance
        val planCode = utils.getCachedPlanCode()
        if (!TextUtils.isEmpty(planCode) && utils.isSubscribeEnabled()) {
            zipperRecordTag = "sub_$planCode"
        }
        EventTracker.track(
            AnalyticsEvent(
                "f000_sub_show",
                "1",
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
    }
}
