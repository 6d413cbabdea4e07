/*
 * Loads an AppLovin MAX rewarded video into an ApplovinRewardedAd bean. The bean's load listener
 * reports success or failure to the caller, and the bean is the MaxRewardedAd's listener. An
 * Activity context is required, and any other context fails immediately with code -1000.
 */
package ad.mediation

import ad.manager.AdError2
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.app.Activity
import android.content.Context
import app.common.LogUtils
import applovin.ApplovinRewardedAd
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * AppLovin激励视频检索器
 *
 **/
class AppLovinRewardedLoader : AdSourceLoader<ApplovinRewardedAd>() {



    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<ApplovinRewardedAd>) {
        LogUtils.log("AdManager", "开始请求AppLovin激励视频广告，adId:$adId")
        val adBean = ApplovinRewardedAd()
        val lis = object : ApplovinRewardedAd.Listener<ApplovinRewardedAd> {

            override fun onSuccess(adBean: ApplovinRewardedAd) {
                LogUtils.log("AdManager", "AppLovin激励视频广告请求成功")
                listener.onResult(adBean)
            }

            override fun onFailed(code: Int, msg: String?) {
                LogUtils.log("AdManager", "AppLovin激励视频广告请求失败，code=$code, msg=$msg")
                // A null message is replaced by "Unknown".
                listener.onError(AdError2(code, msg ?: "Unknown"))
            }
        }

        adBean.loadListener = lis

        if (context is Activity) {
            // getInstance is treated as nullable here. On null, the safe calls skip setting the
            // listener and loading, and ad is stored as null.
            adBean.ad = MaxRewardedAd.getInstance(adId, context).also {
                it?.setListener(adBean)
                it?.loadAd()
            }
        } else {
            // This is reported synchronously through the same listener, before any SDK object is
            // obtained.
            lis.onFailed(-1000, "context must activity")
        }
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        // Answers only for the AppLovin source with the RewardVideo type.
        return adSource == AdSource.AppLovin && adType == AdType.RewardVideo
    }
}
