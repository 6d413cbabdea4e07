/*
 * Shows a loaded RewardedAd full screen and reports whether the reward was earned. show reports
 * onAdStarted, installs a RewardedVideoListener as the full-screen callback, then posts the
 * immersive show with a reward listener that sets the listener's rewarded flag. When the ad is
 * dismissed, that flag is passed to onAdVisibilityChanged, so the value sent depends on whether
 * the reward callback fired before dismissal. fill throws, and destroy only logs.
 */
package ad.adapter

import android.app.Activity
import ads2.AdListener2
import adcontainer.AdContainerHost
import app.common.LogUtils
import com.google.android.gms.ads.OnUserEarnedRewardListener
import admob.FullScreenCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import executor.AppExecutor

class AdmobRewardedVideo : BaseAdAdapter<RewardedAd>() {

    override fun match(adResponse: ad.manager.AdResponse): Boolean {
        return adResponse.adBean is RewardedAd
    }


    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log( "AdManager","填充Admob激励视频广告" )

        adBehaviorCallback.onAdStarted(adCall)

        // The listener is kept in a local so that the reward lambda posted below writes to the
        // same instance the SDK calls back.
        val rewardedVideoListener = RewardedVideoListener(adBehaviorCallback, this@AdmobRewardedVideo)
        ad!!.fullScreenContentCallback = rewardedVideoListener

        AppExecutor.post {
            ad!!.setImmersiveMode(true);
            // Unlike the other full-screen adapters, show also takes a reward listener, which
            // marks the video as watched through.
            val listener1 = OnUserEarnedRewardListener { rewardedVideoListener.rewarded = true }
            ad!!.show(activity, listener1);
        }
    }

    override fun destroy() {
        LogUtils.log( "AdManager","Admob激励视频销毁" )
    }

    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
        throw Exception("Admob激励视频不能调用这个接口")
    }




    private class RewardedVideoListener(
        private val adBehaviorCallback: AdListener2,
        private val admobInterstitial: AdmobRewardedVideo
    ) : FullScreenCallback() {
        override fun onAdClicked() {
            LogUtils.log( "AdManager","admob激励视频 点击" )
            adBehaviorCallback.onAdClicked(admobInterstitial.adCall)
        }

        override fun onAdDismissedFullScreenContent() {
            LogUtils.log( "AdManager","admob激励视频 关闭" )
            // The rewarded flag comes from FullScreenCallback and is written in this file only by
            // the reward listener in show.
            adBehaviorCallback.onAdVisibilityChanged(admobInterstitial.adCall, rewarded)
        }

        override fun onAdShowedFullScreenContent() {
            LogUtils.log( "AdManager","admob激励视频 展示" )
            adBehaviorCallback.onAdCompleted(admobInterstitial.adCall)
        }
    }
}
