/*
 * Turns the request events of one AdCall into status changes and listener calls delivered through
 * that call. On success it builds a response, copies source, type and unit id onto it, and binds
 * the first registered adapter that accepts it. On error a timeout leaves the call in ERROR with
 * its load callback kept, while other errors release the call. Every success ends with status
 * COMPLETED and both completed and finished reports.
 */
package ads.manager

import ad.adapter.AdapterRegistry
import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdResponse
import ads2.AdRequestCallback
import app.monitor.Logger

/**
 * 广告请求过程中的回调处理
 * */
internal class AdRequestHandler(private val adCall: AdCall) : AdRequestCallback {

    override fun onLoaded(adBean: Any, extra: AdRequestCallback.LoadInfo) {
        adCall.deliverCallback { adLoadCallback ->
            adLoadCallback.onAdLoadedAfter(adCall, extra.delay)
        }
    }

    override fun onFailed(adError: AdError2, extra: AdRequestCallback.LoadInfo) {
        adCall.deliverCallback { adLoadCallback ->
            adLoadCallback.onAdFailedWithDelay(adCall, adError, extra.delay)
        }
    }

    /**
     * 广告获取成功，适配器持有
     * */
    override fun onShown(adBean: Any) {
        val adResponse = AdResponse(adCall.tag, adBean)
        // A DEPRECATED call gets no response or adapter, yet it still falls through to the
        // completion steps below.
        if (adCall.status != AdCall.Status.DEPRECATED) {
            // Source, type and unit id must already be set, since a null throws here before any
            // status change.
            adResponse.adSource = adCall.adSource!!
            adResponse.adType = adCall.adType!!
            adResponse.adId = adCall.adUnitId!!
            adCall.response = adResponse
            // 设置数据
            val adapterRegistry = AdapterRegistry()
            adCall.adLoader = if (adCall.response != null) {
                // Only the first accepting adapter is used, and if none accepts, adLoader becomes
                // null.
                adapterRegistry.adapters.firstOrNull { it.accepts(adCall.response!!) }?.apply {
                    this.adCall = this@AdRequestHandler.adCall
                    val response = this@AdRequestHandler.adCall.response!!
                    this.response = response
                    this.adBean = response.adBean
                }
            } else null
            Logger.writeLog("AdManager", "${adCall}获取结果，request:${adCall.request}，response:${adCall.response}")
        }
        // Both branches do the same work, so a call left in ERROR by a timeout that later succeeds
        // is still completed and reported.
        if (adCall.status == AdCall.Status.ERROR) {
            // 已经被取消，加载成功，直接回调完成
            adCall.updateStatus(AdCall.Status.COMPLETED)
            adCall.deliverCallback { adLoadCallback ->
                adLoadCallback.onAdCompleted(adCall)
                adLoadCallback.onAdLoadFinished(adCall)
            }
        } else {
            adCall.updateStatus(AdCall.Status.COMPLETED)
            adCall.deliverCallback { adLoadCallback ->
                adLoadCallback.onAdCompleted(adCall)
                adLoadCallback.onAdLoadFinished(adCall)
            }
        }
    }

    override fun onError(adError: AdError2) {
        adCall.deliverCallback { adLoadCallback ->
            // 会释放，先返回回调
            adLoadCallback.onAdFailed(adCall, adError)
            adLoadCallback.onAdLoadFinished(adCall)
        }

        // Keeping a timed-out call in ERROR instead of releasing it is what lets a late onShown
        // still complete it.
        if (adError == AdError2.LOAD_TIMEOUT) {
            adCall.updateStatus(AdCall.Status.ERROR)
            adCall.clearCallbacks(saveLoadCallback = false)
        } else {
            // 释放
            adCall.release()
        }
    }

    override fun onTimeout(duration: Long) {
        adCall.deliverCallback { adLoadCallback ->
            adLoadCallback.onAdProgress(duration, adCall)
        }
    }

    override fun onRewarded(rewarded: Boolean, adError: AdError2?) {
        if (rewarded) {
            adCall.deliverCallback { adLoadCallback ->
                adLoadCallback.onAdLoaded(adCall)
            }
        } else {
            // An unrewarded result must carry an error, or the !! throws before any listener is
            // told.
            onError(adError!!)
        }
    }

    override fun onClosed() {
        // Closing puts the call back to REQUESTING while listeners are told it was shown.
        adCall.updateStatus(AdCall.Status.REQUESTING)
        adCall.deliverCallback { adLoadCallback ->
            adLoadCallback.onAdShown(adCall)
        }
    }
}
