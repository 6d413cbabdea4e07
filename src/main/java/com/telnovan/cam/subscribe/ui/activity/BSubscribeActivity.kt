/*
 * Shows a subscription offer screen with a single price option, loads its prices through
 * SubscribeViewModel, and reports show, close and second-show statistics. onCreate wires the
 * views, observers and click handlers, then logs the open event. Tapping the price option toggles
 * its look through updatePriceView. Closing by the close icon or back goes through handleClose:
 * the first time, unless entered from splash or the home float, it opens a retention page with
 * request code 1024; when that page returns, onActivityResult calls handleClose again, which now
 * finishes with result code 1280 and, for non-VIP users not from splash, loads a close ad.
 */
package com.telnovan.cam.subscribe.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.core.util.ext.AppContextHolder
import com.base.adlib.AdManager
import com.base.adlib.bean.AdCall
import com.base.adlib.config.AdEntrance
import com.base.adlib.config.AdRequest
import com.lib.billing.core.bean.TrackInfo
import com.lib.common.util.AnalyticsHelper
import com.lib.common.util.PrefsHelper
import com.lib.common.util.stat.event.EventTracker
import com.lib.common.util.stat.event.TrackEvent
import com.telnovan.cam.R
import com.telnovan.cam.ad.AdFailedCallback
import com.telnovan.cam.ad.AdLoadedCallback
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.common.Statistics59
import com.telnovan.cam.common.TextStyle
import com.telnovan.cam.settings.AgreementActivity
import com.telnovan.cam.settings.PolicyActivity
import com.telnovan.cam.subscribe.data.source.TrackSource
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import com.telnovan.cam.subscribe.ui.helper.SubscribeHelper
import com.telnovan.cam.subscribe.ui.viewmodel.SubscribeViewModel
import com.telnovan.cam.subscribe.ui.widget.HighLightButton
import com.telnovan.cam.utils.KeyboardUtils
import com.telnovan.cam.utils.stat.StatEvent
import com.telnovan.cam.widget.CommonTextView
import com.umeng.analytics.MobclickAgent
import com.telnovan.cam.cartoon.R as CartoonR

/**
 * Acts as its own click listener, so the close icon, price option and footer links all land in
 * onClick, which tells them apart by comparing against cached views.
 */
class BSubscribeActivity : BaseViewModelActivity<SubscribeViewModel>(), View.OnClickListener {

    /**
     * Read lazily from the launching intent. start always supplies it; a launch without it makes
     * the cast fail on first access, and onCreate accesses it right away.
     */
    private val enterType: Statistics59.EnterType by lazy {
        (intent.extras?.getSerializable("enter_type")) as Statistics59.EnterType
    }

    private val resourceId: String by lazy {
        // A missing id falls back to an empty string, which is passed on to loadPrices, the
        // statistics and the retention page.
        intent.extras?.getString("enter_resource_id") ?: ""
    }

    private val createTime = System.currentTimeMillis()

    /**
     * Keyed by view id and filled by getCachedView with findViewById results.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Set when the retention page is launched, so the next close finishes this page instead of
     * showing the retention page again.
     */
    private var retentionShown = false

    /**
     * Starts false, so the first updatePriceView call in onCreate draws the unselected option.
     */
    var freeSelected = false

    override fun getLayoutId(): Int? {
        return CartoonR.layout.activity_b_subscribe
    }

    companion object {
        /**
         * Launched for a result with request code 1280; handleClose later sets result code 1280
         * with the extra b_is_pay_success.
         */
        fun start(context: Activity, enterType: Statistics59.EnterType, resourceID: String) {
            Intent(context, BSubscribeActivity::class.java).apply {
                putExtra("enter_type", enterType)
                putExtra("enter_resource_id", resourceID)
                context.startActivityForResult(this, 1280)
            }
        }
    }

    var pageInfo: TrackInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppContextHolder.beforeCreate(this)
        super.onCreate(savedInstanceState)
        AppContextHolder.afterCreate(this)
        KeyboardUtils.registerKeyboardListener(this, object : KeyboardUtils.KeyboardListener {
            override fun onVisibilityChanged(visible: Boolean, height: Int) {
                // While the keyboard shows, the root gets bottom padding equal to the keyboard
                // height, lifting its content above it; the padding is reset to 0 when the
                // keyboard hides.
                if (!visible) {
                    (getCachedView(R.id.sub_b_cl_root) as ConstraintLayout?)?.setPadding(0, 0, 0, 0)
                } else {
                    (getCachedView(R.id.sub_b_cl_root) as ConstraintLayout?)?.setPadding(
                        0,
                        0,
                        0,
                        height
                    )
                }
            }
        })
        (getCachedView(R.id.top_tv_title) as CommonTextView).text =
            getString(CartoonR.string.subscription_top_tips)

        // Draws the option in its initial state before any price data arrives.
        updatePriceView(freeSelected)

        // Prices are requested for this entrance and resource; results and errors come back
        // through the two observers registered next, which are bound to this activity.
        getViewModel().loadPrices(enterType, resourceId)
        getViewModel().priceData.observe(this, PriceDataObserver(this))
        getViewModel().errorData.observe(this, ErrorDataObserver(this))
        (getCachedView(R.id.btn_high_light) as HighLightButton).setup(
            getString(CartoonR.string.subscription_violation_btn_continue),
            ButtonClickListener(this)
        )
        (getCachedView(R.id.iv_close) as ImageView).setOnClickListener(this)
        getCachedView(R.id.rlv_price)!!.setOnClickListener(this)
        (getCachedView(R.id.bottom_term) as CommonTextView).setOnClickListener(this)
        (getCachedView(R.id.bottom_policy) as CommonTextView).setOnClickListener(this)
        (getCachedView(R.id.bottom_restore) as CommonTextView).setOnClickListener(this)


        // Set only on the first open ever: the stored flag flips to false and the elapsed seconds
        // since the stored start time are kept, e.g. 90500 ms gives "90". On later opens it stays
        // null.
        var firstOpenTimeConsume: String? = null
        PrefsHelper.getInstance().getPreferences().apply {
            if (getBoolean("quick_art_first_open_subscribe", true)) {
                PrefsHelper.getInstance().putBoolean("quick_art_first_open_subscribe", false)
                val startTime = PrefsHelper.getInstance().getPreferences()
                    .getLong("quick_art_first_open_subscribe_start_time", 0)
                firstOpenTimeConsume = (System.currentTimeMillis() - startTime).div(1000).toString()
            }
        }

        var source = TrackSource.getSource()
        // An empty source is reported as "null"; any other is prefixed, e.g. "home" becomes
        // "sub_home".
        source =
            if (TextUtils.isEmpty(source)) "null" else "sub_" + source
        // The show event carries the entrance code, the first-open seconds, the view model's
        // current product id, the resource id and the source.
        AppContextHolder.reportEvent(
            StatEvent(
                "f000_sub_show",
                "4",
                entranceCode(enterType),
                firstOpenTimeConsume, getViewModel().currentProductId(), resourceId, source
            )
        )

        // Parameters for the MobclickAgent open event: plan entrance "4" and the enter type's
        // entrance name.
        val parm = arrayOf<Pair<String, String>>(
            "plan_entrance" to "4",
            "entrance" to enterType.entranceName()
        )
        if (parm.isEmpty()) {
            MobclickAgent.onEvent(
                AppContextHolder.getAppContext(),
                "sub_open"
            )
        } else {
            MobclickAgent.onEvent(
                AppContextHolder.getAppContext(),
                "sub_open",
                parm.toMap()
            )
        }
    }

    /**
     * Restyles the single price option. Both states use the same text color; selected shows only a
     * centered 14sp medium title, while unselected shows a 12sp book title with a visible
     * subtitle. The highlight image is hidden in both states.
     */
    private fun updatePriceView(freeSelected: Boolean) {
        (getCachedView(R.id.iv_highlight) as ImageView).visibility = View.GONE
        // Converts 15 dp to pixels for the horizontal padding; with density 2.0, 15 * 2 + 0.5 =
        // 30.5, which toInt truncates to 30 px.
        getCachedView(R.id.rlv_price)!!.setPadding(
            (15 * application.resources.displayMetrics.density + 0.5f).toInt(),
            0,
            (15 * application.resources.displayMetrics.density + 0.5f).toInt(),
            0
        )
        if (freeSelected) {
            getCachedView(R.id.rlv_price)!!.setBackgroundResource(CartoonR.drawable.bg_sub_option_selected)
            (getCachedView(R.id.iv_selector) as ImageView).isSelected = true

            (getCachedView(R.id.tv_title) as CommonTextView).setTextColor(
                Color.parseColor(
                    "#FFE124"
                )
            )
            (getCachedView(R.id.tv_title) as CommonTextView).textSize = 14f
            (getCachedView(R.id.tv_title) as CommonTextView).setTextStyle(TextStyle.MEDIUM)

            (getCachedView(R.id.tv_sub_title) as CommonTextView).setTextColor(
                Color.parseColor(
                    "#FFE124"
                )
            )
            (getCachedView(R.id.tv_sub_title) as CommonTextView).textSize = 12f
            (getCachedView(R.id.tv_sub_title) as CommonTextView).visibility = View.GONE

            (getCachedView(R.id.tv_title) as CommonTextView).text =
                application.getString(CartoonR.string.subscription_violation_b_price_center)
        } else {
            getCachedView(R.id.rlv_price)!!.setBackgroundResource(CartoonR.drawable.bg_sub_option_default)
            (getCachedView(R.id.iv_selector) as ImageView).setSelected(false)

            (getCachedView(R.id.tv_title) as CommonTextView).setTextColor(
                Color.parseColor(
                    "#FFE124"
                )
            )
            (getCachedView(R.id.tv_title) as CommonTextView).textSize = 12f
            (getCachedView(R.id.tv_title) as CommonTextView).setTextStyle(TextStyle.BOOK)

            (getCachedView(R.id.tv_sub_title) as CommonTextView).setTextColor(
                Color.parseColor("#FFE124")
            )
            (getCachedView(R.id.tv_sub_title) as CommonTextView).textSize = 12f
            (getCachedView(R.id.tv_sub_title) as CommonTextView).visibility = View.VISIBLE

            (getCachedView(R.id.tv_title) as CommonTextView).text =
                application.getString(CartoonR.string.subscription_violation_b_price_top)
            (getCachedView(R.id.tv_sub_title) as CommonTextView).text =
                application.getString(CartoonR.string.subscription_violation_b_price_bottom)

        }
    }

    /**
     * The when matches the clicked view against views from getCachedView, so each branch depends
     * on the cache returning the same view instances that got this listener.
     */
    override fun onClick(v: View?) {
        when (v) {
            // Close runs handleClose first, then reports c000_sub_close with the product id from
            // pageInfo.
            getCachedView(R.id.iv_close) -> {
                handleClose(true)
                AppContextHolder.reportEvent(
                    StatEvent(
                        "c000_sub_close",
                        "4",
                        entranceCode(enterType),
                        productId = pageInfo!!.productId
                    )
                )
            }
            getCachedView(R.id.rlv_price) -> {
                // The view model and the view receive the same flipped value, so the stored
                // selection and the drawn state match.
                getViewModel().updateFreeSelected(!freeSelected)
                updatePriceView(!freeSelected)
            }
            getCachedView(R.id.bottom_term) -> {
                startActivity(Intent(this@BSubscribeActivity, AgreementActivity::class.java))
            }
            getCachedView(R.id.bottom_policy) -> {
                startActivity(Intent(this@BSubscribeActivity, PolicyActivity::class.java))
            }
            getCachedView(R.id.bottom_restore) -> {
                AnalyticsHelper.log("sub_upload", "跳转到GP订阅设置界面")
                // Opens the Play Store subscriptions page only when some activity can handle the
                // view intent; request code 274 has no branch in onActivityResult.
                Intent(Intent.ACTION_VIEW).apply {
                    data =
                        Uri.parse("https://play.google.com/store/account/subscriptions")
                    if (resolveActivity(packageManager) != null) {
                        startActivityForResult(this, 274)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1024 is the retention page's request code. Whatever it returns, handleClose runs with
        // retentionShown already true, so this page finishes.
        if (requestCode == 1024) {
            handleClose(true)
        }
    }

    /**
     * Closes the page, or first shows the retention page once when the page was not
     * opened from the splash screen or the home float entry.
     */
    private fun handleClose(isPaySuccess: Boolean) {
        // Splash and home-float entries come from SubscribeActivity's shared currentEnterType, not
        // from this page's enterType.
        if (SubscribeActivity.currentEnterType == SubEnterType.Splash ||
            SubscribeActivity.currentEnterType == SubEnterType.HomeFloat || retentionShown
        ) {
            EventTracker.track(TrackEvent.SUBSCRIBE_CLOSE.code())
            //订阅关闭埋点
            SubscribeHelper.trackClose(enterType)
            val resultData = Intent()
            resultData.putExtra("b_is_pay_success", isPaySuccess)
            // Result code 1280, with the pay flag, is what the caller of start receives.
            setResult(1280, resultData)
            finish()

            // finish only schedules the close, so this still runs. The application context is used
            // because this activity is already finishing.
            if (SubscribeActivity.currentEnterType != SubEnterType.Splash) {
                val context = applicationContext
                val adEntrance = AdEntrance.CloseSubscribeActivityInteraction
                // VIP users get no ad, and a null call from createAdCall also skips loading.
                if (!SubscribeHelper.isVip()) {
                    val map = LinkedHashMap<String, Any>()
                    val call: AdCall? = AdManager.createAdCall(
                        AdRequest(null, adEntrance.entranceId(), adEntrance.adId(), map, null)
                    )
                    if (call != null) {
                        call.setLoadedCallback(AdLoadedCallback(context))
                        call.setFailedCallback(AdFailedCallback())
                        AdManager.load(call)
                    }
                }
            }
        } else {
            // Set before launching, so the return through onActivityResult takes the finishing
            // branch.
            retentionShown = true
            Intent(
                this@BSubscribeActivity,
                TwoSubscribeRetentionActivity::class.java
            ).also {
                it.putExtra("enter_type", enterType)
                it.putExtra("enter_resource_id", resourceId)
                it.putExtra(
                    "b_c_subscribeStyle",
                    SubscribeStyle.B.des
                )
                startActivityForResult(it, 1024)
            }
            AppContextHolder.reportEvent(
                StatEvent(
                    "f000_sub_second_show",
                    "4",
                    entranceCode(enterType)
                )
            )
        }
    }

    /**
     * Back goes through the same path as the close icon, so the retention page can still appear
     * before leaving.
     */
    override fun onBackPressed() {
        handleClose(true)
        AppContextHolder.reportEvent(
            StatEvent(
                "c000_sub_close",
                "4",
                entranceCode(enterType),
                productId = pageInfo!!.productId
            )
        )
    }

    /** Statistics entrance code of an enter type, by its declaration order. */
    private fun entranceCode(enterType: Statistics59.EnterType): String {
        // For example, ordinal 3 yields "2" and ordinal 12 yields "5"; an ordinal above 15 throws
        // NoWhenBranchMatchedException.
        return when (enterType.ordinal) {
            0 -> "1"
            1 -> "11"
            2 -> "3"
            3 -> "2"
            4 -> "4"
            5 -> "6"
            6 -> "7"
            7 -> "15"
            8 -> "16"
            9 -> "8"
            10 -> "9"
            11 -> "10"
            12 -> "5"
            13 -> "17"
            14, 15 -> ""
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * A null lookup is stored too, but because null counts as missing, the next call searches
     * again.
     */
    private fun getCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache[resId] = view
        }
        return view
    }
}
