/*
 * Bridges the m3.c_2 load callbacks to a ResultCallback: a failure becomes an AdError2 from the
 * error's a and b fields, and a success forwards the loaded m3.b_2 object as is.
 */
package ads2

import ad.manager.AdError2
import app.common.LogUtils
import callbacks.ResultCallback

class AdmobRewardedCallback(private val listener: ResultCallback<m3.b_2>) : m3.c_2() {
    override fun onAdFailedToLoad(error: w2.j_2) {
        LogUtils.log("AdManager", "请求Admob视频广告失败，code=${error.a}, message=${error.b}")
        listener.onFailure(AdError2(error.a, error.b))
    }

    override fun onAdLoaded(rewardedAd: m3.b_2) {
        LogUtils.log("AdManager", "请求Admob视频广告成功")
        listener.onSuccess(rewardedAd)
    }
}
