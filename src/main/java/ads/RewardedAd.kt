/*
 * Wraps a rewarded video and forwards its SDK events. Load results go to loadListener, and clicks,
 * close and completion go to callback. Unlike the banner, loadListener is not cleared after a
 * result. destroy clears the base state before the SDK ad.
 */
package ads

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

class RewardedAd : AdBase<RewardedAd.RewardedLoadListener, RewardedAd.RewardedCallback>() {
    var rewardedVideoAd: RewardedVideoAd? = null
    val listener = object : RewardedVideoAdListener {
        override fun onAdClicked(ad: Ad?) {
            callback?.onAdClicked()
        }

        override fun onAdLoaded(ad: Ad) {
            loadListener?.onAdLoaded(ad)
        }

        override fun onError(ad: Ad, adError: AdError) {
            loadListener?.onAdError(adError.errorCode, adError.errorMessage)
        }

        override fun onRewardedVideoClosed() {
            callback?.onAdDetached()
        }

        override fun onRewardedVideoCompleted() {
            // Completion is reported apart from close, so a caller can act only when the video
            // finished.
            callback?.onComplete()
        }

        override fun onLoggingImpression(ad: Ad?) = Unit
    }

    override fun destroy() {
        super.destroy()
        rewardedVideoAd?.destroy()
    }

    interface RewardedLoadListener : AdLoadListener<Ad>

    interface RewardedCallback : AdCallback {
        fun onComplete()
    }
}
