/*
 * Does the same bridging as the interstitial adapter, but for MAX rewarded ads, with one extra
 * event: onUserRewarded becomes onVideoCompleted. Load results reach loadListener and in-display
 * events reach listener. Either may be null, and then the event is lost.
 */
package applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * AppLovin激励视频：作为 MaxRewardedAd 的监听，加载结果交给 [loadListener]，
 * 展示、点击、看完（获得奖励）、关闭交给 [listener]。
 */
class ApplovinRewardedAd : MaxRewardedAdListener {
    var ad: MaxRewardedAd? = null

    /** 加载结果回调 */
    var loadListener: Listener<ApplovinRewardedAd>? = null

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

    /**
     * The reward's amount and label are not passed on; the listener only learns that a reward was
     * earned.
     */
    override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
        listener?.onVideoCompleted()
    }

    override fun onAdHidden(maxAd: MaxAd) {
        listener?.onClose()
    }

    override fun onAdClicked(maxAd: MaxAd) {
        listener?.onAdClicked()
    }

    /**
     * Display failure arrives as onClose with no onVideoCompleted before it.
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
        fun onVideoCompleted()
        fun onAdDisplayed()
        fun onClose()
    }
}
