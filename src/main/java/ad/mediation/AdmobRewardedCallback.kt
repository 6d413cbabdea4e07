/*
 * Bridges the AdMob rewarded load callback to ResultListener. The loaded RewardedAd is passed to
 * onResult, and a LoadAdError becomes an AdError2 with the same code and message for onError.
 */
package ad.mediation

import ad.manager.AdError2
import ads2.ResultListener
import app.common.LogUtils
internal class AdmobRewardedCallback(
    private val listener: ResultListener<com.google.android.gms.ads.rewarded.RewardedAd>
) : com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {

    override fun onAdLoaded(rewardedAd: com.google.android.gms.ads.rewarded.RewardedAd) {
        LogUtils.log("AdManager", "请求Admob视频广告成功")
        listener.onResult(rewardedAd)
    }

    override fun onAdFailedToLoad(error: com.google.android.gms.ads.LoadAdError) {
        LogUtils.log("AdManager", "请求Admob视频广告失败，code=${error.code}, message=${error.message}")
        listener.onError(AdError2(error.code, error.message))
    }
}
