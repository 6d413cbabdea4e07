package ad.adapter

import ad.manager.AdResponse
import ads.RewardedAdWrapper
import ads2.AdListener2
import adcontainer.AdContainerHost
import android.app.Activity
import app.monitor.Logger

class FacebookRewardedAdapter : BaseAdAdapter<RewardedAdWrapper>() {

    /**
     * With no onDisplayed override, this listener never sends onAdCompleted. It reports only click
     * and dismissal.
     */
    private class FacebookRewardedListener(
        private val adBehaviorCallback: AdListener2,
        private val adapter: FacebookRewardedAdapter,
    ) : RewardedAdWrapper.EventListener {

        /**
         * Starts false for each fillAd and becomes true only after onCompleted. Dismissal reports
         * it as is.
         */
        var completed = false

        override fun onClicked() {
            Logger.writeLog(TAG, "Facebook激励视频广告点击")
            adBehaviorCallback.onAdClicked(adapter.getAdInfo())
        }

        override fun onCompleted() {
            Logger.writeLog(TAG, "Facebook激励视频广告播放完")
            completed = true
        }

        override fun onDismissed() {
            Logger.writeLog(TAG, "Facebook激励视频广告关闭")
            adBehaviorCallback.onAdVisibilityChanged(adapter.getAdInfo(), completed)
        }
    }

    override fun accepts(adResponse: AdResponse) = adResponse.adBean is RewardedAdWrapper

    override fun destroy() {
        Logger.writeLog(TAG, "Facebook激励视频广告销毁")
        getAd().reset()
    }

    override fun fillAd(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        Logger.writeLog(TAG, "填充Facebook激励视频广告")
        adBehaviorCallback.onAdStarted(getAdInfo())
        getAd().setEventListener(FacebookRewardedListener(adBehaviorCallback, this))
        // Shows rewardedAd, not ad. If it is null, nothing is shown after onAdStarted.
        getAd().rewardedAd?.show()
    }

    override fun showFangAd(
        activity: Activity,
        adTag: String,
        fangAdView: AdContainerHost,
        adBehaviorCallback: AdListener2,
    ) {
        throw Exception("Facebook激励视频不能调用这个接口")
    }

    companion object {

        private const val TAG = "AdManager"
    }
}
