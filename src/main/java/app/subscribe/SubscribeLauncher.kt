package app.subscribe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.common.LogUtils
import app.stats.EnterReporter
import app.subscribe3.SubscribeBillingManager
import app.subscribe3.SubscribeCallback
import app.subscribe3.SubscriptionManager
import com.android.billingclient.api.PurchaseHistoryRecord
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import subscription.ProductInfo
import subscription.SubscribeStatus

/**
 * 订阅页面的统一入口：opens SubscribeActivity with its extras ("subscribe_style", "enter_type",
 * "enter_resource_id", "force_open") and publishes the subscription state read from
 * SubscriptionManager to the screens.
 */
object SubscribeLauncher {

    const val REQUEST_SUBSCRIBE = 1280

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var coreReady = false

    /** true while the user is subscribed; every state change is posted, repeats included. */
    @JvmStatic
    val subscribedEvent = MutableLiveData<Boolean>()

    /** The entry type of the subscribe page that was last closed. */
    @JvmStatic
    val enterTypeEvent = MutableLiveData<EnterReporter.EnterType>()

    /**
     * Builds the billing core once for the process; SubscriptionManager reads it for every query.
     */
    @JvmStatic
    @Synchronized
    fun init(context: Context? = null) {
        if (coreReady) return
        SubscriptionManager.core = SubscribeBillingManager(SubscriptionManager)
        coreReady = true
    }

    @JvmStatic
    fun isSubscribed(): Boolean {
        init()
        return SubscriptionManager.isSubscribed()
    }

    /** "1" for a subscribed state, "2" otherwise, as the analytics events carry it. */
    @JvmStatic
    fun getStateCode(state: SubscribeStatus): String {
        return when (state) {
            SubscribeStatus.InSubscribe, SubscribeStatus.FreeInSubscribe -> "1"
            else -> "2"
        }
    }

    /**
     * Re-reads the purchases from billing and publishes the resulting state. Also called when a
     * subscribe page closes.
     */
    @JvmStatic
    fun refreshSubscribeState() {
        init()
        if (SubscriptionManager.disabled) {
            publishState()
            return
        }
        SubscriptionManager.refresh(object : SubscribeCallback {
            override fun onLoading() = publishState()
            override fun onRetry() = publishState()
            override fun onSkuDetails(skus: List<ProductInfo>?) {}
            override fun onStart() {}
            override fun onFinish() {}
            override fun onSuccess() {}
            override fun onCancel() {}
            override fun onError(message: String) {}
            override fun onPurchaseHistory(purchaseHistoryList: List<PurchaseHistoryRecord>?) {}
            override fun onEnd() {}
        })
    }

    /** A state learnt outside billing (e.g. account hold) replaces the state in memory. */
    @JvmStatic
    fun onStateChanged(state: SubscribeStatus) {
        LogUtils.log("app_sub", "更新订阅状态：$state")
        SubscriptionManager.setMemoryState(state)
        publishState()
    }

    /** Posts the current state (read from the cached purchases or memory) to subscribedEvent. */
    @JvmStatic
    fun publishState() {
        val subscribed = isSubscribed()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            subscribedEvent.value = subscribed
        } else {
            subscribedEvent.postValue(subscribed)
        }
    }

    /** Tells the screens, on the main thread, from which entry a subscribe page was closed. */
    @JvmStatic
    fun scheduleEnterEvent(enterType: EnterReporter.EnterType) {
        mainHandler.post {
            enterTypeEvent.value = enterType
            publishState()
        }
    }

    /** Opens the subscribe page; resourceId (the locked item, if any) goes into "enter_resource_id". */
    @JvmStatic
    @JvmOverloads
    fun launchSubscribe(
        context: Context,
        entryType: EnterReporter.EnterType,
        subEnterType: SubEnterType? = null,
        resourceId: String? = null
    ) {
        open(context, entryType, subEnterType ?: SubEnterType.Other, null, resourceId, false, null)
    }

    /** Opens the page for result 528: the splash opens Home when the page closes. */
    @JvmStatic
    fun startSubscribeWithStyle(
        context: Context,
        enterType: EnterReporter.EnterType,
        subEnterType: SubEnterType,
        style: SubscribeStyle?
    ) {
        open(context, enterType, subEnterType, style, null, false, 528)
    }

    /**
     * After the ad flow: opens the page of the configured plan directly (force_open), so the
     * router does not send the user back into the ad flow.
     */
    @JvmStatic
    fun startSubscribeForResult(activity: Activity, enterType: EnterReporter.EnterType) {
        open(activity, enterType, SubEnterType.Other, null, null, true, REQUEST_SUBSCRIBE)
    }

    private fun open(
        context: Context,
        enterType: EnterReporter.EnterType,
        subEnterType: SubEnterType,
        style: SubscribeStyle?,
        resourceId: String?,
        forceOpen: Boolean,
        requestCode: Int?
    ) {
        init()
        LogUtils.log("SubscribeLauncher", "打开订阅页面 入口：$enterType，$subEnterType，方案：$style，资源id：$resourceId")
        SubscribeActivity.enterType = subEnterType
        val intent = Intent(context, SubscribeActivity::class.java).apply {
            style?.let { putExtra("subscribe_style", it.des) }
            putExtra("enter_type", enterType)
            resourceId?.let { putExtra("enter_resource_id", it) }
            putExtra("force_open", forceOpen)
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (requestCode != null && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent)
        }
    }
}
