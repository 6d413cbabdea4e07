/*
 * Wraps one ad request and what comes back for it: the response, the presenter that renders it,
 * and two tiers of listeners, the business-side ad/listener pair and a backup pair. Status only
 * moves upward through updateStatus, and the checks in dispatchLoadedAd, updateAd and
 * updateListener stop new callbacks once it reaches 6. show needs status 4 or 5 and a presenter,
 * then sets status 5. bindLifecycle registers the destroy observer on the owner's lifecycle and
 * releaseListeners removes it, both posted through AppExecutor.runOnUiThread. release sets status
 * 6, drops all listeners including the backups, destroys the presenter and clears the response.
 */
package ad.manager

import ad.adapter.BaseAdAdapter
import ads.manager.AdLoadLambda
import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.common.LogUtils
import callbacks.AdCallbackGroup
import callbacks.AdEventListener
import ads2.AdListener2
import executor.AppExecutor
import helpers.ActivityHelper

/**
 * 对单次请求/响应的一次调用的封装，包括响应、回调等
 *    AdCall锁定的是单次调用，并不是该广告位置的所有刷新
 */
class AdCall(val request: AdRequest) {
    /** 调用的状态，只能向上更新：0 空闲，6 已释放；为4或5时才能展示，展示时更新为5 */
    var status = 0

    /** 从adCall收到的response */
    var response: AdResponse? = null

    /** 进行广告显示的presenter */
    var presenter: BaseAdAdapter<*>? = null

    /**
     * 业务侧持有的回调。
     */
    var ad: AdEventListener? = null
    /**
     * Business-side show listener; show merges it with backupListener into one AdCallbackGroup.
     */
    var listener: AdListener2? = null

    /**
     * AdCall持有的业务侧的回调。
     */
    var backupAd: AdEventListener? = null
    var backupListener: AdListener2? = null
    /**
     * One instance is created per call and given this AdCall, so the same object is passed to
     * addObserver and to removeObserver.
     */
    private val lifecycleObserver: LifecycleEventObserver = AdManagerDestroyObserver(this)

    var adSource: AdSource? = null  //广告来源渠道
    var adType: AdType? = null  //广告类型
    var adUnitId: String? = null  // 广告位id
    var placementId: String? = null  // 广告位（场景）id

    /** 用于标示一次调用，展示广告时传给presenter */
    var tag = "AdTag-${System.currentTimeMillis()}"
    private var lifecycle: Lifecycle? = null //页面的生命周期对象，用于注册lifecycleObserver
    var expireTime = 1800000L
    var loadTimeout = 20000L

    /* 请求创建时间 */
    var createTime: Long = 0


    init {
        // updateStatus(0) keeps status at 0 because 0 >= 0. Seeding ad from the request's callback
        // gives dispatchLoadedAd a target before any updateAd call.
        updateStatus(0)
        createTime = System.currentTimeMillis()
        ad = request.callback
    }

    /**
     * 分发已经加载的广告
     * @param onlyShowFirstAd 是否只分发第一个广告，不分发备用广告
     * @param callback 分发的回调
     */
    fun dispatchLoadedAd(onlyShowFirstAd: Boolean = false, callback: (adListener: AdEventListener) -> Unit) {
        // 6：已释放
        if (status == 6) {
            LogUtils.log("AdManager", "$this" + "已经被释放，不再接收广告加载回调")
            return
        }
        // The primary listener is called first and the backup second, unless onlyShowFirstAd skips
        // the backup.
        ad?.let(callback)
        if (!onlyShowFirstAd) {
            backupAd?.let(callback)
        }
    }

    fun release() {
        LogUtils.log("AdManager", "释放$this，request:$request，response:$response")
        // Status is set to 6 before anything else is cleared, so dispatches or listener updates
        // that arrive afterwards are rejected by the status checks.
        updateStatus(6)
        releaseListeners(true)
        presenter?.destroy()
        presenter = null
        response = null
    }

    fun releaseListeners(releaseBackup: Boolean) {
        LogUtils.log("AdManager", "释放$this" + "的所有回调监听者，是否释放全局监听：$releaseBackup")
        ad = null
        listener = null
        if (releaseBackup) {
            backupAd = null
            backupListener = null
        }
        // Observer removal runs on the UI thread. The finally block nulls lifecycle even if
        // removeObserver throws, so a later bindLifecycle starts from a clean value.
        AppExecutor.runOnUiThread {
            try {
                lifecycle?.removeObserver(lifecycleObserver)
            } finally {
                lifecycle = null
            }
        }
    }

    fun bindLifecycle(owner: LifecycleOwner) {
        // lifecycle is assigned at once, but the observer is only added on the UI thread;
        // releaseListeners undoes both.
        lifecycle = owner.lifecycle
        AppExecutor.runOnUiThread {
            lifecycle?.addObserver(lifecycleObserver)
        }
    }

    fun updateTag(tag: String) {
        // 只有空闲状态（0）才能设置tag
        if (status != 0) {
            LogUtils.logSilently("AdManager", "${this}只有STATUS_IDLE才能设置tag")
            return
        }
        this.tag = tag
    }

    /**
     * 设置回调
     */
    fun updateListener(listener: AdListener2?) {
        if (status == 6) {
            // 广告释放后，不再接受新的回调消息
            return
        }
        this.listener = listener
    }

    fun updateAd(ad: AdEventListener?) {
        if (status == 6) {
            // 广告释放后，不再接受新的回调消息
            return
        }
        this.ad = ad
    }

    /**
     * 展示模板广告
     * 展示前校验状态
     */
    fun show(context: Context) {
        // A second show at status 5 passes this check again. Status 3 is only logged.
        if (status != 4 && status != 5) {
            LogUtils.log("AdManager", "${this}广告还没准备好或者已经展示过，无法展示广告，status: $status")
        } else {
            LogUtils.log("AdManager", "${this}展示模板广告（全屏、视频，开屏）")
            presenter?.let { presenter ->
                updateStatus(5)
                // Callbacks are added backup first, then business, and the group goes to the
                // presenter together with the tag.
                val listener = AdCallbackGroup()
                backupListener?.let {
                    listener.addCallback(it)
                }
                this.listener?.let {
                    listener.addCallback(it)
                }
                val id = tag
                // 展示广告
                if (context is Activity) {
                    presenter.show(context, id, listener)
                } else {
                    // A non-Activity context passes the group, presenter and tag to
                    // ActivityHelper.runWithActivity inside an AdLoadLambda.
                    ActivityHelper.runWithActivity(context, AdLoadLambda(listener, presenter, id))
                }
            } ?: LogUtils.log("AdManager", "${this}还没实现AdResponsePresenter")
        }
    }

    fun updateStatus(updateStatus: Int) {
        // Equal values are accepted. For example, from status 5 an update to 4 is logged silently
        // and ignored.
        if (updateStatus >= status) {
            status = updateStatus
        } else {
            LogUtils.logSilently("AdManager", this.toString() + "的状态只能向上更新，不能向下更新，"
                    + "currentStatus:" + status + ", updateStatus:" + updateStatus)
        }
    }

    override fun toString(): String {
        return "AdCall(tag='$tag'，status=$status, request=$request, response=$response)"
    }

}
