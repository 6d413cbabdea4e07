/*
 * Adapts load results from the y2.a.a_2 base into a ResultCallback, logging each outcome: a
 * failure becomes an AdError2 built from the error's a and b fields, and a success forwards the
 * loaded y2.a object unchanged.
 */
package ads2

import ad.manager.AdError2
import app.common.LogUtils
import callbacks.ResultCallback

class AdmobAppOpenCallback(private val listener: ResultCallback<y2.a>) : y2.a.a_2() {
    override fun onAdFailedToLoad(error: w2.j_2) {
        LogUtils.log("AdManager", "开屏广告加载失败：code=${error.a}, message=${error.b}")
        listener.onFailure(AdError2(error.a, error.b))
    }

    override fun onAdLoaded(appOpenAd: y2.a) {
        LogUtils.log("AdManager", "开屏广告加载成功")
        listener.onSuccess(appOpenAd)
    }
}
