/*
 * Receives load and display events for one ad call and relays each to the call's listeners through
 * dispatchLoadedAd, mapping it to fixed listener methods. onShown also builds the call's
 * AdResponse and binds the first matching adapter as presenter. Some events move the call's
 * status: onShown sets 4, onClosed sets 2, and onError either sets 3 after a load timeout or
 * releases the call.
 */
package ads.manager

import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdResponse
import ad.adapter.AdapterRegistry
import ad.adapter.BaseAdAdapter
import app.common.LogUtils
import ads2.AdRequestCallback

internal class AdLoadCallback(private val adCall: AdCall) : AdRequestCallback {
    override fun onLoaded(adBean: Any, extra: AdRequestCallback.LoadInfo) {
        adCall.dispatchLoadedAd {
            it.onAdProgress(adCall, extra.time)
        }
    }

    override fun onFailed(adError: AdError2, extra: AdRequestCallback.LoadInfo) {
        adCall.dispatchLoadedAd {
            it.onAdFailedWithDelay(adCall, adError, extra.time)
        }
    }

    override fun onShown(adBean: Any) {
        val response = AdResponse(adCall.tag, adBean)
        // At status 6 no response or presenter is built, but listeners are still notified below.
        if (adCall.status != 6) {
            // adSource, adType and adUnitId must already be set, or the !! throws
            // NullPointerException.
            response.adSource = adCall.adSource!!
            response.adType = adCall.adType!!
            response.adId = adCall.adUnitId!!
            adCall.response = response
            // pick the first registered adapter that supports this response
            val registry = AdapterRegistry()
            var adapter: BaseAdAdapter<*>? = null
            if (adCall.response != null) {
                // If no adapter matches, presenter is set to null.
                val found = registry.adapters.firstOrNull { it.match(adCall.response!!) }
                if (found != null) {
                    // The matched adapter gets the call, the response and its ad bean before it
                    // becomes presenter.
                    found.adCall = adCall
                    val current = adCall.response!!
                    found.response = current
                    found.adBean = current.adBean
                    adapter = found
                }
            }
            adCall.presenter = adapter
            LogUtils.log(
                "AdManager",
                "${adCall}获取结果，request:${adCall.request}，response:${adCall.response}"
            )
        }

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

    override fun onError(adError: AdError2) {
        adCall.dispatchLoadedAd {
            it.onAdFailed(adCall, adError)
            it.onAdClosed(adCall)
        }
        // Listeners hear failure and close first. A load timeout then sets status 3 and calls
        // releaseListeners(false), while any other error releases the whole call.
        if (adError == AdError2.LOAD_TIMEOUT) {
            adCall.updateStatus(3)
            adCall.releaseListeners(false)
        } else {
            adCall.release()
        }
    }

    override fun onTimeout(duration: Long) {
        adCall.dispatchLoadedAd {
            it.onAdTick(duration, adCall)
        }
    }

    override fun onRewarded(success: Boolean, error: AdError2?) {
        if (success) {
            adCall.dispatchLoadedAd {
                it.onAdLoaded(adCall)
            }
        } else {
            // A failed reward takes the onError path, so error must be non-null here.
            onError(error!!)
        }
    }

    override fun onClosed() {
        adCall.updateStatus(2)
        adCall.dispatchLoadedAd {
            it.onAdShown(adCall)
        }
    }
}
