package ad.mediation

import ad.manager.AdError2
import ads2.ResultListener
import app.monitor.Logger

/**
 * Forwards the loaded ad to the listener, or wraps the failure's code and message in AdError2.
 */
internal class AdmobAppOpenCallback(
    private val listener: ResultListener<y2.a>
) : y2.a.a_2() {

    override fun onAdLoaded(appOpenAd: y2.a) {
        Logger.writeLog("AdManager", "开屏广告加载成功")
        listener.onResult(appOpenAd)
    }

    override fun onAdFailedToLoad(error: w2.j_2) {
        Logger.writeLog("AdManager", "开屏广告加载失败：code=${error.a}, message=${error.b}")
        listener.onError(AdError2(error.a, error.b))
    }
}
