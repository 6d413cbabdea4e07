/*
 * Loads an AdMob rewarded video for one ad unit id. The SDK call is posted through AppExecutor,
 * and AdmobRewardedCallback routes the loaded ad or an AdError2 back to the caller's listener.
 */
package ad.mediation

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.content.Context
import app.common.LogUtils
import executor.AppExecutor

/**
 * AdMob激励视频检索器
 *
 **/
class AdmobRewardedLoader : AdSourceLoader<com.google.android.gms.ads.rewarded.RewardedAd>() {

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<com.google.android.gms.ads.rewarded.RewardedAd>) {
        LogUtils.log("AdManager", "开始请求Admob视频广告，adId:$adId")
        // The load call runs in the block handed to AppExecutor.post, not directly in load;
        // AdmobRewardedCallback forwards its outcome to listener.
        AppExecutor.post {
            // The SDK request is a default one built per call. adRequest is not read, and only
            // adId picks the ad unit.
            com.google.android.gms.ads.rewarded.RewardedAd.load(
                context,
                adId,
                com.google.android.gms.ads.AdRequest.Builder().build(),
                AdmobRewardedCallback(
                    listener
                )
            )
        }
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        // Answers only for the AdMob source with the RewardVideo type.
        return adSource == AdSource.Admob && adType == AdType.RewardVideo
    }
}
