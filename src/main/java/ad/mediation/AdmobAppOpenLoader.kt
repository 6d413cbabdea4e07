package ad.mediation

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.content.Context
import app.monitor.Logger
import event.EventBus

class AdmobAppOpenLoader : AdSourceLoader<y2.a>() {

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<y2.a>) {
        Logger.writeLog("AdManager", "开始请求Admob开屏广告，adId:$adId")
        // The load call runs in the block handed to EventBus.post, not directly in load;
        // AdmobAppOpenCallback forwards its outcome to listener.
        EventBus.post {
            y2.a.b(
                context,
                adId,
                w2.f_2(w2.f_2.a()),
                1,
                AdmobAppOpenCallback(
                    listener
                )
            )
        }
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Admob && adType == AdType.OpenScreen
    }
}
