/*
 * Shows the normal subscription screen inside a SubscribeActivity. onViewCreated reads the entry
 * type and resource id from the fragment arguments, prepares the optional background video and the
 * underlined footer labels, asks the view model to refresh products and passes the product list
 * and subscribe state to observer objects. It then wires every button, fades the screen in and
 * logs a show event. The close and back paths reuse the entry type and resource id stored there,
 * so onViewCreated must run before them. A back press goes through closeSubscribe, which may open
 * the age start screen before finishing.
 */
package app.subscribe2

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.ActivityLifecycleHelper
import store.Product
import app.common.LogUtils
import app.common.SheepPreferences
import app.config.AppFlags
import app.context.AppContext
import app.violation.ViolationSubscribeUtils
import app.stats.EnterReporter
import app.subscribe3.NormalViewModel
import app.permission.BaseViewModelFragment
import analytics.AnalyticsEvent
import app.navigation.BackPressHandler
import app.subscribe.SubscribeLauncher
import analytics.Analytics
import app.billing.DebouncedClickListener
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.util.bannerview.view.RatioVideoView
import com.telnovan.cam.widget.CommonTextView
import java.util.ArrayList

/**
 * 订阅界面
 */
class NormalSubscribeFragment : BaseViewModelFragment<NormalViewModel>(), BackPressHandler {

    override fun getLayoutId(): Int = com.telnovan.cam.cartoon.R.layout.fragment_subscribe_normal

    companion object {
        const val UNSET_CODE = 0
    }

    /** 采集有效商品 */
    @JvmField
    var products: ArrayList<Product> = ArrayList()

    /**
     * Entry point of this screen; Home until onViewCreated overwrites it from the enter_type
     * argument, and read by closeSubscribe and every analytics event.
     */
    var enterType = EnterReporter.EnterType.Home

    /**
     * Resource id from the enter_resource_id argument; stays empty when the argument is missing.
     */
    var resourceId = ""

    /**
     * Finishes the host screen, first launching the age start screen only when showAgeAd is set
     * and the entry type is First. The host must be a SubscribeActivity or the cast throws;
     * subscribe state is refreshed after finish is requested.
     */
    fun closeSubscribe(showAgeAd: Boolean) {
        if (showAgeAd && enterType == EnterReporter.EnterType.First) {
            DortaDexStartActivity.start(requireContext(), true)
        }

        (activity as SubscribeActivity).finish()
        SubscribeLauncher.refreshSubscribeState()
    }

    private var startTime: Long = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startTime = System.currentTimeMillis()

        // Pads the root by the status bar height so content starts below it.
        val statusBarHeight = ActivityLifecycleHelper.getStatusBarHeight(context)
        val rootContainer = requireView().findViewById<ConstraintLayout>(R.id.cl_root)
        rootContainer?.setPadding(0, statusBarHeight, 0, 0)

        val subEnterType = SubscribeActivity.enterType
        when (subEnterType) {
            SubEnterType.Splash, SubEnterType.Splash_First -> {
                viewModel
            }
            else -> {
                viewModel
            }
        }

        // Arguments replace the field defaults; a missing enter_resource_id falls back to an empty
        // string.
        enterType = arguments?.getSerializable("enter_type") as EnterReporter.EnterType
        resourceId = arguments?.getString("enter_resource_id") ?: ""


        //按需播放视频
        if (AppFlags.videoBackground) {
            val videoId = R.raw.sub_normal
            val videoPath = "android.resource://" + requireContext().packageName + "/" + videoId
            val bgVideoView = requireView().findViewById<RatioVideoView?>(R.id.bg_video_view)
            bgVideoView?.prepareVideo(requireContext(), true, Uri.parse(videoPath))
        }

        val description = requireView().findViewById<CommonTextView>(R.id.tv_description)
        description.text = getString(com.telnovan.cam.cartoon.R.string.subscription_des)

        val mTermsOfServiceContent = SpannableString(
            AppContext.get().getString(com.telnovan.cam.cartoon.R.string.settings_agreement)
        )
        // Underlines the whole label; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either
        // edge from inheriting the underline. The policy and restore labels below get the same
        // treatment.
        mTermsOfServiceContent.setSpan(UnderlineSpan(), 0, mTermsOfServiceContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<CommonTextView>(R.id.item_service).text = mTermsOfServiceContent


        val mPrivacyPolicyContent = SpannableString(
            AppContext.get().getString(com.telnovan.cam.cartoon.R.string.settings_policy)
        )
        mPrivacyPolicyContent.setSpan(UnderlineSpan(), 0, mPrivacyPolicyContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<CommonTextView>(R.id.item_policy).text = mPrivacyPolicyContent

        val mRestorePurchaseContent = SpannableString(
            AppContext.get().getString(com.telnovan.cam.cartoon.R.string.subscription_restore_purchase)
        )
        mRestorePurchaseContent.setSpan(UnderlineSpan(), 0, mRestorePurchaseContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<CommonTextView>(R.id.item_restore).text = mRestorePurchaseContent

        requireView().findViewById<CommonTextView>(R.id.btn_high_light).text = "*"
        // Products are requested before the observers attach; being LiveData observers tied to the
        // view lifecycle, they receive the latest value on attaching and stop with the view.
        viewModel.refreshProducts(enterType, resourceId)
        viewModel.productList.observe(viewLifecycleOwner, SubscriptionTextObserver(this))
        viewModel.subscribeState.observe(viewLifecycleOwner, NormalPayResultObserver(this))

        //关闭按钮
        requireView().findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener(ActionClickListener(this, 0))
        //继续按钮
        val continueBtn = requireView().findViewById<ConstraintLayout>(R.id.btn_continue)
        // Taps on the continue and highlight buttons reach their handlers through a 500 ms
        // DebouncedClickListener.
        continueBtn.setOnClickListener(DebouncedClickListener(500L, ContinueClickListener(this)))
        val btnHightLightBtn = requireView().findViewById<CommonTextView>(R.id.btn_high_light)
        btnHightLightBtn.setOnClickListener(DebouncedClickListener(500L, BtnHighlightClick(this)))

        //服务协议
        requireView().findViewById<CommonTextView>(R.id.item_service)!!.setOnClickListener(AgreementClickListener(this))
        //隐私协议
        requireView().findViewById<CommonTextView>(R.id.item_policy).setOnClickListener(PolicyClickListener(this))

        //恢复购买
        requireView().findViewById<CommonTextView>(R.id.item_restore)!!.setOnClickListener(DebouncedClickListener(500L) {
            // Opens the store's subscription settings; the resolveActivity check skips the launch
            // when no app handles the view intent, which would otherwise throw
            // ActivityNotFoundException.
            val activity = requireActivity()
            LogUtils.log("sub_upload", "跳转到GP订阅设置界面")
            val purchaseSettingsIntent = Intent(Intent.ACTION_VIEW)
            purchaseSettingsIntent.data =
                Uri.parse("https://play.google.com/store/account/subscriptions")
            if (purchaseSettingsIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(
                    purchaseSettingsIntent,
                    274
                )
            }
        })

        // Fades the whole screen in from transparent over one second.
        val animator = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.cl_root), "alpha", 0f, 1f)
        animator.setDuration(1000)
        animator.start()


        // The first-open flag defaults to true and is cleared here, so only the first visit
        // reports a duration; SubscribeFragment4 uses the same keys, so whichever screen comes
        // first consumes it. Example: stored start 1,000,000 ms and now 1,045,300 ms gives "45";
        // later visits leave it null.
        val firstOpenSubscribe = SheepPreferences.getInstance().prefs.getBoolean("quick_art_first_open_subscribe", true)
        var firstOpenDuration: String? = null
        if (firstOpenSubscribe) {
            SheepPreferences.getInstance().putFlag("quick_art_first_open_subscribe", false)
            val time = SheepPreferences.getInstance().prefs.getLong(
                "quick_art_first_open_subscribe_start_time", UNSET_CODE.toLong()
            )
            firstOpenDuration = ((System.currentTimeMillis() - time) / 1000).toString()
        }


        val styleCode = ViolationSubscribeUtils.getPlanCode()
        // The remark is the literal "null" when the plan code is null or empty or subscription is
        // disabled, otherwise "sub_" plus the code, e.g. code A gives sub_A.
        val finalStyleCode = if (TextUtils.isEmpty(styleCode) || !ViolationSubscribeUtils.isSubscribeEnabled()) {
            "null"
        } else {
            "sub_$styleCode"
        }
        // tab carries the first-open duration, null on later visits.
        Analytics.track(
            AnalyticsEvent(
                "f000_sub_show",
                obj = "1",
                entrance = enterType.code,
                tab = firstOpenDuration,
                position = viewModel.getSkuString(),
                associatedObj = resourceId,
                remark = finalStyleCode,
            )
        )
        viewModel.reportSubView(enterType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Logs the close event and closes with the age screen allowed; returning true marks the back
     * press as handled.
     */
    override fun onBackPressed(): Boolean {
        Analytics.track(
            AnalyticsEvent(
                "c000_sub_close",
                obj = "1",
                entrance = enterType.code,
                tab = "1",
                associatedObj = resourceId
            )
        )
        closeSubscribe(showAgeAd = true)
        return true
    }
}
