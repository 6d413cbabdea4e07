/*
 * Loads an AdMob app open ad for one ad unit id. The SDK load call is posted through AppExecutor,
 * and AdmobAppOpenCallback routes the loaded ad or error to the caller's listener.
 */
package ad.mediation

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.content.Context
import app.common.LogUtils
import executor.AppExecutor

class AdmobAppOpenLoader : AdSourceLoader<com.google.android.gms.ads.appopen.AppOpenAd>() {

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<com.google.android.gms.ads.appopen.AppOpenAd>) {
        LogUtils.log("AdManager", "开始请求Admob开屏广告，adId:$adId")
        // The load call runs in the block handed to AppExecutor.post, not directly in load;
        // AdmobAppOpenCallback forwards its outcome to listener.
        AppExecutor.post {
            // A default SDK request is built for every call. The adRequest argument is not read,
            // so only adId selects what is loaded.
            com.google.android.gms.ads.appopen.AppOpenAd.load(
                context,
                adId,
                com.google.android.gms.ads.AdRequest.Builder().build(),
                1,
                AdmobAppOpenCallback(
                    listener
                )
            )
        }
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        // Answers only for the AdMob source with the OpenScreen type.
        return adSource == AdSource.Admob && adType == AdType.OpenScreen
    }
}
