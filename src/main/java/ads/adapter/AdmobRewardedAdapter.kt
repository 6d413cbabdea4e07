/*
 * Shows an Admob rewarded ad through the full-screen show path, and bindView always throws. show
 * reports onLoad and installs an AdmobRewardedListener. It then posts a task to AppExecutor that
 * marks the ad ready and calls load with the activity and a p_2 built from this adapter. destroy
 * only logs and leaves the listener set.
 */
package ads.adapter

import ad.manager.AdResponse
import adview.FangAdView
import android.app.Activity
import app.AppExecutor
import app.common.LogUtils
import callbacks.AdListener2
import com.applovin.exoplayer2.m.p_2
import rewarded.AdmobRewardedAd

class AdmobRewardedAdapter : AdAdapter<AdmobRewardedAd>() {
    override fun destroy() {
        LogUtils.log("AdManager", "Admob激励视频销毁")
    }

    override fun accepts(adResponse: AdResponse): Boolean {
        return adResponse.adBean is AdmobRewardedAd
    }

    @Throws(Exception::class)
    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log("AdManager", "填充Admob激励视频广告")
        adBehaviorCallback.onLoad(adCall())
        ad.setListener(
            AdmobRewardedListener(
                adBehaviorCallback,
                this
            )
        )
        // Unlike the Admob interstitial and splash adapters, this task calls load rather than
        // show.
        AppExecutor.execute {
            ad.isReady = true
            ad.load(activity, p_2(this))
        }
    }

    @Throws(Exception::class)
    override fun bindView(
        activity: Activity,
        adTag: String,
        fangAdView: FangAdView,
        adBehaviorCallback: AdListener2
    ) {
        throw Exception("Admob激励视频不能调用这个接口")
    }
}
