package ad.mediation

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.content.Context
import app.monitor.Logger
import event.EventBus

class AdmobInterstitialLoader : AdSourceLoader<f3.a>() {

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<f3.a>) {
        Logger.writeLog("AdManager", "开始请求Admob插屏广告，adId:$adId")
        // The load call runs in the block handed to EventBus.post, not directly in load;
        // AdmobInterstitialCallback forwards its outcome to listener.
        EventBus.post {
            f3.a.b(
                context,
                adId,
                w2.f_2(w2.f_2.a()),
                AdmobInterstitialCallback(
                    listener
                ))
        }
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Admob && adType == AdType.Interstitial
    }
}
