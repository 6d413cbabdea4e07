/*
 * Handles Facebook InterstitialVideo requests. load creates an InterstitialAd2 model, gives it a
 * FacebookInterstitialCallback that holds both the listener and the model, and sets watchComplete
 * to false. It then creates a com.facebook.ads.InterstitialAd from the context and adId and builds
 * a load config with the model's listener.
 */
package ads2

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import android.content.Context
import app.common.LogUtils
import ads.InterstitialAd2
import callbacks.ResultCallback
import com.facebook.ads.InterstitialAd

class FacebookInterstitialLoader : AdLoader<InterstitialAd2>() {
    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Facebook && adType == AdType.InterstitialVideo
    }

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultCallback<InterstitialAd2>
    ) {
        LogUtils.log("AdManager", "开始请求Facebook插屏视频广告，adId:$adId")
        val model = InterstitialAd2()

        model.run {
            // The load listener is attached before the SDK ad object exists, so it is already set
            // when the config is built below.
            setLoadListener(FacebookInterstitialCallback(listener, model))
            watchComplete = false
        }

        model.run {
            model.interstitialAd = InterstitialAd(context, adId)
        }.run {
            model.interstitialAd?.buildLoadAdConfig()
                ?.withAdListener(model.listener)
                ?.build()
        }
    }
}
