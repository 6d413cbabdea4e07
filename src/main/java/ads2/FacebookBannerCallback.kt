/*
 * Implements BannerAd.BannerLoadListener for Facebook banners. A success casts the reported object
 * to BannerAd and forwards it, so any other type throws ClassCastException. A failure's code and
 * message become an AdError2.
 */
package ads2

import ad.manager.AdError2
import ads.BannerAd
import app.common.LogUtils
import callbacks.ResultCallback

class FacebookBannerCallback(private val listener: ResultCallback<BannerAd>) : BannerAd.BannerLoadListener {
    override fun onSuccess(ad: Any) {
        val ad2 = ad as BannerAd
        LogUtils.log("AdManager", "请求Facebook banner广告成功")
        listener.onSuccess(ad2)
    }

    override fun onFailure(code: Int, msg: String) {
        LogUtils.log("AdManager", "请求Facebook banner广告失败，code=$code, msg=$msg")
        listener.onFailure(AdError2(code, msg))
    }
}
