package ad.mediation

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.content.Context
import app.monitor.Logger
import event.EventBus

/**
 * AdMob激励视频检索器
 *
 **/
class AdmobRewardedLoader : AdSourceLoader<m3.b_2>() {

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<m3.b_2>) {
        Logger.writeLog("AdManager", "开始请求Admob视频广告，adId:$adId")
        // The load call runs in the block handed to EventBus.post, not directly in load;
        // AdmobRewardedCallback forwards its outcome to listener.
        EventBus.post {
            m3.b_2.c(
                context,
                adId,
                w2.f_2(w2.f_2.a()),
                AdmobRewardedCallback(
                    listener
                )
            )
        }
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Admob && adType == AdType.RewardVideo
    }
}
