/*
 * Requests a Facebook Audience Network banner through a BannerAd bean. The bean gets a load
 * listener that forwards success or error to the caller. An AdView is then built and stored on the
 * bean, and the load is started with the bean's own adListener attached to the SDK config.
 */
package ad.mediation

import ad.manager.AdError2
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.content.Context
import app.common.LogUtils
import com.facebook.ads.AdView
import ads.BannerAd

class FacebookBannerLoader : AdSourceLoader<BannerAd>() {

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<BannerAd>) {
        LogUtils.log("AdManager", "开始请求Facebook banner广告，adId:$adId")
        val adBean = BannerAd()
        adBean.loadListener = object : BannerAd.BannerLoadListener {
            override fun onAdLoaded(adBean: BannerAd) {
                LogUtils.log("AdManager", "请求Facebook banner广告成功")
                // The bean, which holds the banner view, is what the caller receives.
                listener.onResult(adBean)
            }

            override fun onAdError(code: Int, msg: String) {
                LogUtils.log("AdManager", "请求Facebook banner广告失败，code=$code, msg=$msg")
                // msg is non-null here, so it goes into AdError2 as is, with no "Unknown" default.
                listener.onError(AdError2(code, msg))
            }
        }

        // The view is sized by the bean's adSize and kept on the bean as adView.
        val bannerView = AdView(context, adId, adBean.adSize)
        adBean.adView = bannerView

        // The SDK reports to the bean's adListener given in this config. The loadListener set
        // above is the one that calls the caller's listener.
        bannerView.loadAd(
            bannerView.buildLoadAdConfig().withAdListener(adBean.adListener)
                .build()
        )
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Facebook && adType == AdType.Banner
    }
}
