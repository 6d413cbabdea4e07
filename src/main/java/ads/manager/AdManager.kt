/*
 * Keeps one process-wide list of ad calls and drives each call according to its status. init
 * stores the Application, registers global listeners, starts AdCallLoopChecker on the shared scope
 * and then starts the AdMob, Audience Network and AppLovin SDKs. obtainAdCall hands back a listed
 * call that is neither shown nor released, or a new unlisted one. enqueue puts idle calls at the
 * head of callList and then starts loading, waits on a running load, or dispatches an already
 * loaded ad. release and recycleExpired remove entries, so lookups only see calls still in
 * callList.
 */
package ads.manager

import ad.manager.AdCall
import ad.manager.AdRequest
import android.app.Application
import callbacks.AdCallbackGroup
import callbacks.AdEventDispatcher
import callbacks.AdEventListener
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.common.LogUtils
import app.ads.AdCallbacks
import app.ads.AdEventReporter
import app.ads.AdReleaseObserver
import app.subscribe.SubscribeLauncher
import app.ads.AdStatsTracker
import app.ads.AdSdkInitListener
import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds

private const val TAG = "AdManager"

// AdCall 的状态值
private const val ADCALL_IDLE = 0
private const val ADCALL_NOT_REQUEST = 1
private const val ADCALL_REQUESTING = 2
private const val ADCALL_REQUESTED = 4
private const val ADCALL_SHOWED = 5
/**
 * SHOWED and RELEASE mark a call as spent: obtainAdCall and findIdleCall skip both, and
 * recycleExpired drops RELEASE entries.
 */
private const val ADCALL_RELEASE = 6

/**
 * 广告请求的集合，包括进行中的和等待进行的广告请求
 */
object AdManager {

    /**
     * Set by init; reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    /**
     * Shared scope for load tasks and the recycle loop; because it uses a plain Job, a child that
     * fails cancels the scope and every other coroutine launched on it.
     */
    @JvmField
    val scope = CoroutineScope(
        Job() +
        CoroutineName("AdManager") +
        Dispatchers.Default
    )

    /**
     * Copy-on-write, so the loop on Dispatchers.Default can iterate while other threads add or
     * remove; each iterator works on a snapshot.
     */
    @JvmField
    val callList = CopyOnWriteArrayList<AdCall>()

    /**
     * Global event listeners; enqueue attaches this dispatcher to a call as backupAd before the
     * call loads or while it is loading.
     */
    @JvmField
    var listenerHub: AdEventDispatcher = AdEventDispatcher()

    /**
     * Holds the fusing listener and the stats tracker; enqueue attaches it to calls as
     * backupListener.
     */
    @JvmField
    var backupListener: AdCallbackGroup = AdCallbackGroup()

    /**
     * 初始化：记录 Application，注册全局监听（请求计数、点击熔断），初始化各广告 SDK。
     * 由 app.App 在 onCreate 中调用。
     */
    @JvmStatic
    fun init(application: Application) {
        this.application = application
        addListener(AdCallbacks.AdCallLogger())
        addListener(AdEventReporter())
        backupListener.addCallback(AdCallbacks.FusingListener())
        backupListener.addCallback(AdStatsTracker())
        // 用户订阅后释放所有广告请求
        SubscribeLauncher.subscribedEvent.observeForever(AdReleaseObserver.INSTANCE)
        // 每30秒回收过期（加载完超过30分钟未用）或已释放的广告请求
        scope.launch { AdCallLoopChecker.loopCheckAdCall(this) }
        // The SDKs start only after the listeners and the loop are in place; AdMob reports
        // completion to AdSdkInitListener.
        MobileAds.initialize(application, AdSdkInitListener.INSTANCE)
        AudienceNetworkAds.initialize(application)
        AppLovinSdk.getInstance(application).initializeSdk()
    }

    /**
     * 获得AdCall
     * 根据AdRequest，回收再利用一个未使用过的广告请求
     * 如果没有找到未使用的广告请求，就创建一个广告请求
     */
    @JvmStatic
    fun obtainAdCall(adRequest: AdRequest): AdCall {
        // The first match in list order wins, and enqueue inserts at index 0, so the call enqueued
        // most recently for an equal request is reused.
        return callList.firstOrNull {
            it.request == adRequest && it.status != ADCALL_RELEASE && it.status != ADCALL_SHOWED
        }?.also {
            LogUtils.log(TAG, "根据AdRequest，回收再利用一个未使用过的广告请求：$it")
        }
        ?: AdCall(adRequest).also {
            LogUtils.log(TAG, "创建新的广告请求: $it")
        }
    }

    /**
     * 释放广告，如果没找到要释放的广告，就不做任何操作
     * 如果广告请求还没有消费，不回收广告，只回收回调，等待自然消费
     */
    @JvmStatic
    fun release(adCallTag: String, force: Boolean = false) {
        // Only the first call with this tag is handled; an unknown tag returns without doing
        // anything.
        val adCall = findCallByTag(adCallTag) ?: return
        // With force, a call that is still loading or loaded but unshown (status 2 or 4) is torn
        // down too; without it, obtainAdCall can still reuse such a call.
        if (adCall.status == ADCALL_SHOWED || force) {
            LogUtils.log(TAG, "释放广告：$adCall")
            // The call is removed from the list before release(), so later lookups by tag or
            // request no longer find it.
            callList.remove(adCall)
            adCall.release()
        } else {
            adCall.releaseListeners(true)
            LogUtils.log(TAG, "广告还没消费，暂时不释放广告，只释放所有回调")
        }
    }

    /**
     * 将AdCall加入到请求列表中
     * 如果广告请求在请求列表中，就不做任何操作
     * 否则将广告请求加入到请求列表中
     *
     * 将AdCall加入到请求列表后，调度请求，根据不同状态执行不同操作
     */
    @JvmStatic
    fun enqueue(adCall: AdCall) {
        // Only IDLE calls are new to the list; moving them to NOT_REQUEST makes a second enqueue
        // of the same object take the else branch instead of adding it twice.
        if (adCall.status == ADCALL_IDLE) {
            adCall.updateStatus(ADCALL_NOT_REQUEST)
            // 将广告请求加入到请求列表的第一项中
            callList.add(0, adCall)
            LogUtils.log(TAG, "添加广告请求到请求列表：$adCall")
        } else {
            LogUtils.log(TAG, "广告请求已在请求列表中：$adCall")
        }
        // The status is read again after the possible update, so a newly added call falls into
        // NOT_REQUEST; a SHOWED or RELEASE call matches no branch and is only logged.
        when (adCall.status) {
            ADCALL_NOT_REQUEST -> {
                LogUtils.log(TAG, "开始请求处理广告请求：$adCall")
                if (adCall.status != ADCALL_RELEASE) {
                    adCall.backupAd = listenerHub
                }
                if (adCall.status != ADCALL_RELEASE) {
                    adCall.backupListener = backupListener
                }
                // The load runs on Dispatchers.Default through the shared scope, and enqueue
                // returns at once.
                scope.launch { StartLoadTaskCoroutine(adCall).run() }
            }

            // A call that is still loading gets AdCallReadyAction, while a loaded one below gets
            // AdCallShowAction; both limit dispatch to the first ad.
            ADCALL_REQUESTING -> {
                LogUtils.log(TAG, "请求正在请求中，回调开始加载：$adCall")
                if (adCall.status != ADCALL_RELEASE) {
                    adCall.backupAd = listenerHub
                }
                if (adCall.status != ADCALL_RELEASE) {
                    adCall.backupListener = backupListener
                }
                adCall.dispatchLoadedAd(onlyShowFirstAd = true, AdCallReadyAction(adCall))
            }
            // This branch does not reassign backupAd or backupListener; the call keeps whatever
            // was set when it was first enqueued.
            ADCALL_REQUESTED -> {
                LogUtils.log(TAG, "请求已经请求完，直接回调加载成功：$adCall")
                adCall.dispatchLoadedAd(onlyShowFirstAd = true, AdCallShowAction(adCall))
            }
        }
    }

    /**
     * 查找没有使用过的广告请求
     */
    @JvmStatic
    fun findIdleCall(adRequest: AdRequest): AdCall? {
        // Uses the same match rule as obtainAdCall but returns null instead of creating a call.
        return callList.firstOrNull {
            // 请求没结束（正在请求中）和请求刚好结束（等待消费）这两种状态都是可用状态
            it.request == adRequest && it.status != ADCALL_RELEASE && it.status != ADCALL_SHOWED
        }
    }

    /**
     * 查找广告请求
     */
    @JvmStatic
    fun findCallByTag(adViewTag: String): AdCall? {
        return callList.firstOrNull {
            it.tag == adViewTag
        }
    }

    /**
     * 添加监听器
     */
    fun addListener(adListener: AdEventListener) {
        // The duplicate check uses contains, so registering the same listener instance twice keeps
        // a single entry.
        val hub = listenerHub
        if (!hub.listeners.contains(adListener)) {
            hub.listeners.add(adListener)
        }
    }

    /**
     * 回收失效的或者使用完的广告请求
     */
    fun recycleExpired() {
        // The iterator walks a snapshot, so callList.remove inside the loop cannot cause
        // ConcurrentModificationException; iterator.remove would throw
        // UnsupportedOperationException on this list type.
        val iterator = callList.iterator()
        while (iterator.hasNext()) {
            val adCall = iterator.next()
            val status = adCall.status
            val isReleased = status == ADCALL_RELEASE
            // Only loaded, unconsumed calls expire, counted from createTime: with expireTime
            // 60,000 ms, a call created at t=0 is dropped at the first check at or after t=60,000.
            // Calls that are still loading never expire here.
            val isExpired =
                (status == ADCALL_REQUESTED && System.currentTimeMillis() - adCall.createTime >= adCall.expireTime)
            if (isReleased || isExpired) {
                LogUtils.log(TAG, "回收广告请求，adCall：$adCall")
                // Only the list entry is dropped; release() is not called on the AdCall here.
                callList.remove(adCall)
            }
        }
    }
}
