/*
 * Passes AppLovin MAX interstitial callbacks on to two app-level listeners. Load results go to
 * loadListener, and display, click and dismissal go to listener. Both are nullable and read when
 * each callback fires, so an event that arrives before its listener is set is dropped.
 */
package applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

/**
 * AppLovin插屏广告：作为 MaxInterstitialAd 的监听，加载结果交给 [loadListener]，
 * 展示、点击、关闭交给 [listener]。
 */
class ApplovinInterstitialAd : MaxAdListener {
    var ad: MaxInterstitialAd? = null

    /** 加载结果回调 */
    var loadListener: Listener<ApplovinInterstitialAd>? = null

    /** 展示后的事件回调 */
    var listener: EventListener? = null

    override fun onAdLoaded(maxAd: MaxAd) {
        loadListener?.onSuccess(this)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        loadListener?.onFailed(error.code, error.message)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        listener?.onAdDisplayed()
    }

    override fun onAdHidden(maxAd: MaxAd) {
        listener?.onClose()
    }

    override fun onAdClicked(maxAd: MaxAd) {
        listener?.onAdClicked()
    }

    /**
     * A failed display is also reported as onClose, so the listener sees the same end whether the
     * ad was dismissed or never appeared.
     */
    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        listener?.onClose()
    }

    interface Listener<T> {
        fun onSuccess(adBean: T)
        fun onFailed(code: Int, msg: String?)
    }

    interface EventListener {
        fun onAdClicked()
        fun onAdDisplayed()
        fun onClose()
    }
}
