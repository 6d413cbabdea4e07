/*
 * Sets up an AppLovin MAX rewarded ad for the AppLovin source and RewardVideo type. Like the
 * interstitial loader, it wraps the listener in a callback on a new model and rejects a
 * non-Activity context with code -1000. Here, however, the ad comes from MaxRewardedAd.getInstance
 * instead of a constructor.
 */
package ads2

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import android.app.Activity
import android.content.Context
import app.common.LogUtils
import applovin.AppLovinRewardedAd
import callbacks.ResultCallback
import com.applovin.mediation.ads.MaxRewardedAd

class AppLovinRewardedLoader : AdLoader<AppLovinRewardedAd>() {

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.AppLovin && adType == AdType.RewardVideo
    }

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultCallback<AppLovinRewardedAd>
    ) {
        LogUtils.log("AdManager", "开始请求AppLovin激励视频广告，adId:$adId")
        val model = AppLovinRewardedAd().apply {
            this.listener = AppLovinRewardedCallback(listener)
        }

        if (context !is Activity) {
            model.listener?.onFailure(-1000, "context must activity")
        } else {
            val ad = MaxRewardedAd.getInstance(adId, context)
            model.ad = ad
            // The ?. call means that a null from getInstance leaves the model with no ad and
            // nothing registered as the ad's listener.
            ad?.setListener(model)
        }
    }
}
