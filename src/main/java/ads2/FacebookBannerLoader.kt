/*
 * Prepares a Facebook Audience Network banner. load builds a BannerAd wired to
 * FacebookBannerCallback, creates a com.facebook.ads.AdView from the context, adId and the model's
 * adSize, then builds a load config that carries the model's adListener.
 */
package ads2

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import android.content.Context
import app.common.LogUtils
import ads.BannerAd
import callbacks.ResultCallback
import com.facebook.ads.AdView

class FacebookBannerLoader : AdLoader<BannerAd>() {
    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Facebook && adType == AdType.Banner
    }

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultCallback<BannerAd>
    ) {
        LogUtils.log("AdManager", "开始请求Facebook banner广告，adId:$adId")
        val model = BannerAd().apply {
            setLoadListener(FacebookBannerCallback(listener))
        }

        // run yields Unit because its body ends in an assignment. The following let therefore
        // ignores its argument and reads model.adView again, and its ?. chain stops only if adView
        // is null.
        model.run {
            model.adView = AdView(context, adId, adSize)
        }.let {
            model.adView?.buildLoadAdConfig()
                ?.withAdListener(model.adListener)
                ?.build()
        }
    }
}
