/*
 * Requests an AdMob native ad for the Feed type. A NativeAd bean carries a callback that hands the
 * bean itself to the listener on success, or an AdError2 on failure. Video and native ad options
 * are then built. A NativeAdFetchTask holding the context, ad unit id, bean and options is posted
 * through AppExecutor, and that task performs the load.
 */
package ad.mediation

import ad.manager.AdError2
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import admob.NativeAd
import admob.NativeAdFetchTask
import ads2.ResultListener
import android.content.Context
import app.common.LogUtils
import executor.AppExecutor

internal class AdmobNativeLoader: AdSourceLoader<NativeAd>() {

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<NativeAd>) {
        LogUtils.log("AdManager", "开始请求admob native广告, adId:$adId")
        val adBean = NativeAd().apply {
            this.callback = object : NativeAd.Callback<NativeAd?> {
                override fun onLoaded(adBean: NativeAd?) {
                    LogUtils.log("AdManager", "请求admob native广告成功, adBean:$adBean")
                    // The bean is delivered, not the nullable value given to onLoaded, which is
                    // only logged.
                    listener.onResult(this@apply)
                }

                override fun onFailed(code: Int, message: String?) {
                    LogUtils.log("AdManager", "请求admob native广告失败，code=$code, message:$message")
                    // A null message is replaced by "Unknown".
                    listener.onError(AdError2(code, message ?: "Unknown"))
                }

            }
        }

        val adOptions = com.google.android.gms.ads.VideoOptions.Builder().apply {
            // Muting is turned off, so video in the native ad starts with sound.
            setStartMuted(false)
        }.build()
        val requestOptions = com.google.android.gms.ads.nativead.NativeAdOptions.Builder().apply {
            setVideoOptions(adOptions)
            setAdChoicesPlacement(0)
            // With URL-only mode off, the SDK fetches image assets itself. Only a single image is
            // requested.
            setReturnUrlsForImageAssets(false)
            setRequestMultipleImages(false)
        }.build()

        // The bean is handed to the task so the task can fire the bean's callback when the load
        // ends.
        AppExecutor.post(
            NativeAdFetchTask(
                context,
                adId,
                adBean,
                requestOptions
            )
        )
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        // Answers only for the AdMob source with the Feed type.
        return adSource == AdSource.Admob && adType == AdType.Feed
    }

}
