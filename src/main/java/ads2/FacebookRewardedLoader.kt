/*
 * Handles Facebook RewardVideo requests. load builds a RewardedAd model whose load listener is a
 * FacebookRewardedCallback over the listener, gives it a RewardedVideoAd made from the context and
 * adId, then builds a load config with the model's listener. The listener here is typed to
 * com.facebook.ads.Ad, not to the RewardedAd model.
 */
package ads2

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import android.content.Context
import app.common.LogUtils
import ads.RewardedAd
import callbacks.ResultCallback
import com.facebook.ads.Ad
import com.facebook.ads.RewardedVideoAd

class FacebookRewardedLoader : AdLoader<Ad>() {

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Facebook && adType == AdType.RewardVideo
    }

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultCallback<Ad>
    ) {
        LogUtils.log("AdManager", "开始请求Facebook视频广告，adId:$adId")
        val model = RewardedAd().apply {
            setLoadListener(FacebookRewardedCallback(listener))
        }
        model.run {
            rewardedVideoAd = RewardedVideoAd(context, adId)
        }.run {
            model.rewardedVideoAd?.buildLoadAdConfig()
                ?.withAdListener(model.listener)
                ?.build()
        }
    }
}
