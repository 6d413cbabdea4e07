package ad.adapter

import android.app.Activity
import ads2.AdListener2
import adcontainer.AdContainerHost
import app.monitor.Logger
import com.applovin.exoplayer2.display.p_2
import admob.FullScreenCallback
import rewarded.RewardedVideoAd
import util.EventBus

class AdmobRewardedVideo : BaseAdAdapter<RewardedVideoAd>() {

    override fun match(adResponse: ad.manager.AdResponse): Boolean {
        return adResponse.adBean is RewardedVideoAd
    }


    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        Logger.writeLog( "AdManager","填充Admob激励视频广告" )

        adBehaviorCallback.onAdStarted(adCall)

        // The listener is set before the posted show, so its events reach adBehaviorCallback.
        ad!!.setListener(RewardedVideoListener(adBehaviorCallback, this@AdmobRewardedVideo));

        EventBus.post {
            ad!!.setShowOnLoad(true);
        val listener1 =
            p_2(this)
            // Unlike the other full-screen adapters, show also takes a second listener built from
            // this adapter.
            ad!!.show(activity, listener1);
        }
    }

    override fun destroy() {
        // Only logs; the listener set in show stays attached.
        Logger.writeLog( "AdManager","Admob激励视频销毁" )
    }

    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
        throw Exception("Admob激励视频不能调用这个接口")
    }




    private class RewardedVideoListener(
        private val adBehaviorCallback: AdListener2,
        private val admobInterstitial: AdmobRewardedVideo
    ) : FullScreenCallback() {
        override fun onAdClicked() {
            Logger.writeLog( "AdManager","admob激励视频 点击" )
            adBehaviorCallback.onAdClicked(admobInterstitial.adCall)
        }

        override fun onAdDismissedFullScreenContent() {
            Logger.writeLog( "AdManager","admob激励视频 关闭" )
            // Reports the rewarded value instead of the constant true the other adapters pass on
            // dismissal.
            adBehaviorCallback.onAdVisibilityChanged(admobInterstitial.adCall, rewarded)
        }

        override fun onAdShowedFullScreenContent() {
            Logger.writeLog( "AdManager","admob激励视频 展示" )
            adBehaviorCallback.onAdCompleted(admobInterstitial.adCall)
        }
    }
}
