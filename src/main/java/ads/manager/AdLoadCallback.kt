package ads.manager

import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdResponse
import ads.adapter.AdAdapter
import ads.adapter.AdAdapterRegistry
import app.common.LogUtils
import callbacks.AdLoadListener

/**
 * Turns loader callbacks into AdCall status changes and listener events.
 */
internal class AdLoadCallback(private val adCall: AdCall) : AdLoadListener {
    override fun onLoadSuccess(adBean: Any, extra: AdLoadListener.Extra) {
        // Success reports only progress; loaded comes from onShow.
        adCall.dispatchLoadedAd {
            it.onAdProgress(adCall, extra.data)
        }
    }

    override fun onLoadFail(adError: AdError2, extra: AdLoadListener.Extra) {
        adCall.dispatchLoadedAd {
            it.onAdFailedWithDelay(adCall, adError, extra.data)
        }
    }

    override fun onLoadComplete(adBean: Any) {
        val response = AdResponse<Any>(adCall.tag, adBean)
        // At status 6 the response is dropped and the adapter is left as it was, yet listeners
        // still get started and closed.
        if (adCall.status != 6) {
            // These throw NullPointerException if source, type or id were never set.
            response.adSource = adCall.adSource!!
            response.adType = adCall.adType!!
            response.adId = adCall.adId!!
            adCall.response = response
            // pick the first registered adapter that supports this response
            val registry = AdAdapterRegistry(0)
            var adapter: AdAdapter? = null
            if (adCall.response != null) {
                val found = registry.adapters.firstOrNull { it.supports(adCall.response!!) }
                if (found != null) {
                    found.adCall = adCall
                    val current = adCall.response!!
                    found.response = current
                    found.adBean = current.adBean
                    adapter = found
                }
            }
            // Assigned even when nothing matched, which clears any earlier adapter.
            adCall.adapter = adapter
            LogUtils.log(
                "AdManager",
                "$adCall获取结果，request:${adCall.request}，response:${adCall.response}"
            )
        }

        // Either way status becomes 4, then started and closed are sent.
        if (adCall.status == 3) {
            adCall.updateStatus(4)
            adCall.dispatchLoadedAd {
                it.onAdStarted(adCall)
                it.onAdClosed(adCall)
            }
        } else {
            adCall.updateStatus(4)
            adCall.dispatchLoadedAd {
                it.onAdStarted(adCall)
                it.onAdClosed(adCall)
            }
        }
    }

    override fun onLoadError(adError: AdError2) {
        // Listeners hear failed and closed before any release happens.
        adCall.dispatchLoadedAd {
            it.onAdFailed(adCall, adError)
            it.onAdClosed(adCall)
        }
        // A timeout keeps the call at status 3 and only releases listeners; other errors release
        // the whole call.
        if (adError == AdError2.LOAD_TIMEOUT) {
            adCall.updateStatus(3)
            adCall.releaseListeners(false)
        } else {
            adCall.release()
        }
    }

    override fun onCountdown(duration: Long) {
        adCall.dispatchLoadedAd {
            it.onAdTick(duration, adCall)
        }
    }

    override fun onShow(success: Boolean, error: AdError2?) {
        if (success) {
            adCall.dispatchLoadedAd {
                it.onAdLoaded(adCall)
            }
        } else {
            // A failed show counts as a load error; a null error throws here.
            onLoadError(error!!)
        }
    }

    override fun onDisplay() {
        // Status 2 is set before listeners hear onAdShown.
        adCall.updateStatus(2)
        adCall.dispatchLoadedAd {
            it.onAdShown(adCall)
        }
    }
}
