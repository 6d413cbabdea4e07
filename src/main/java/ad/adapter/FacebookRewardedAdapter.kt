package ad.adapter

import ad.manager.AdResponse
import ads.RewardedAd
import ads2.AdListener2
import adcontainer.AdContainerHost
import android.app.Activity
import app.common.LogUtils
class FacebookRewardedAdapter : BaseAdAdapter<RewardedAd>() {

    /**
     * With an empty onAdAttached, this listener never sends onAdCompleted. It reports only click
     * and dismissal.
     */
    private class FacebookRewardedListener(
        private val adBehaviorCallback: AdListener2,
        private val adapter: FacebookRewardedAdapter,
    ) : RewardedAd.RewardedCallback {

        /**
         * Starts false for each fillAd and becomes true only after onComplete. Dismissal reports
         * it as is.
         */
        var completed = false

        override fun onAdClicked() {
            LogUtils.log(TAG, "Facebook激励视频广告点击")
            adBehaviorCallback.onAdClicked(adapter.adCall)
        }

        override fun onComplete() {
            LogUtils.log(TAG, "Facebook激励视频广告播放完")
            completed = true
        }

        override fun onAdDetached() {
            LogUtils.log(TAG, "Facebook激励视频广告关闭")
            adBehaviorCallback.onAdVisibilityChanged(adapter.adCall, completed)
        }

        override fun onAdAttached() {}
    }

    override fun match(adResponse: AdResponse) = adResponse.adBean is RewardedAd

    override fun destroy() {
        LogUtils.log(TAG, "Facebook激励视频广告销毁")
        ad!!.destroy()
    }

    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log(TAG, "填充Facebook激励视频广告")
        adBehaviorCallback.onAdStarted(adCall)
        ad!!.callback = FacebookRewardedListener(adBehaviorCallback, this)
        // Shows rewardedVideoAd. If it is null, nothing is shown after onAdStarted.
        ad!!.rewardedVideoAd?.show()
    }

    override fun fill(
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
