package ad.mediation

import ad.manager.AdError2
import ads2.ResultListener
import app.monitor.Logger

/**
 * Forwards the loaded ad to the listener, or wraps the failure's code and message in AdError2.
 */
internal class AdmobRewardedCallback(
    private val listener: ResultListener<m3.b_2>
) : m3.c_2() {

    override fun onAdLoaded(rewardedAd: m3.b_2) {
        Logger.writeLog("AdManager", "请求Admob视频广告成功")
        listener.onResult(rewardedAd)
    }

    override fun onAdFailedToLoad(error: w2.j_2) {
        Logger.writeLog("AdManager", "请求Admob视频广告失败，code=${error.a}, message=${error.b}")
        listener.onError(AdError2(error.a, error.b))
    }
}
