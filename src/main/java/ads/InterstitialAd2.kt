/*
 * Wraps an interstitial and its SDK listener, and turns display, dismissal and clicks into
 * callback events. Displaying the ad resets elapsedMillis and schedules a WatchTimerTask on the
 * shared Timer that ticks once a second. After 8 s on screen, or on a click, watchComplete is set
 * and onWatchComplete fires at most once. Dismissal cancels the task, and destroy cancels the
 * Timer before the SDK ad.
 */
package ads

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import java.util.Timer
import java.util.TimerTask
import app.common.LogUtils

class InterstitialAd2 : AdBase<InterstitialAd2.InterstitialLoadListener, InterstitialAd2.InterstitialCallback>() {
    var interstitialAd: InterstitialAd? = null
    val listener = object : InterstitialAdListener {
        override fun onAdClicked(ad: Ad?) {
            callback?.onAdClicked()
            LogUtils.log("AdManager", "广告点击，标识为观看完视频")
            // A click marks the watch complete, as the 8 s timer path does.
            if (!watchComplete) {
                watchComplete = true
                callback?.onWatchComplete()
            }
        }

        override fun onAdLoaded(ad: Ad) {
            loadListener?.onAdLoaded(ad)
        }

        override fun onError(ad: Ad?, e: AdError?) {
            // A missing error falls back to code -200 and a fixed message.
            loadListener?.onAdError(e?.errorCode ?: -200, e?.errorMessage ?: "未知错误")
        }

        override fun onInterstitialDismissed(ad: Ad?) {
            timerTask?.cancel()
            callback?.onAdDetached()
        }

        override fun onInterstitialDisplayed(ad: Ad?) {
            callback?.onAdAttached()
            // Restarts from zero so that each display counts its own time.
            elapsedMillis = 0
            timerTask = WatchTimerTask(this@InterstitialAd2)
            // The first tick comes after 1 s and then every 1 s; each tick adds 1000 ms.
            timer.schedule(timerTask, 1000, 1000)
        }

        override fun onLoggingImpression(ad: Ad?) = Unit
    }

    var watchComplete = false
    val timer = Timer()
    var timerTask: TimerTask? = null
    var elapsedMillis = 0L

    override fun destroy() {
        super.destroy()
        timer.cancel()
        interstitialAd?.destroy()
    }

    class WatchTimerTask(val interstitialAd2: InterstitialAd2) : TimerTask() {
        override fun run() {
            // Runs on the Timer thread. Eight ticks reach 8000 ms, which is about 8 s after
            // display.
            interstitialAd2.elapsedMillis += 1000
            val duration = interstitialAd2.elapsedMillis
            if (duration >= 8000) {
                LogUtils.log("AdManager", "广告展示超过8s，标识为观看完视频")
                if (!interstitialAd2.watchComplete) {
                    interstitialAd2.watchComplete = true
                    interstitialAd2.callback?.onWatchComplete()
                }
                // 任务执行后自动停止并从 Timer 中移除
                interstitialAd2.timerTask?.cancel()
                interstitialAd2.timer.purge()
                interstitialAd2.timer.cancel()
            }
        }

    }

    /**
     * Load results carry the SDK Ad rather than this wrapper, unlike BannerAd.
     */
    interface InterstitialLoadListener : AdLoadListener<Ad>

    interface InterstitialCallback : AdCallback {
        fun onWatchComplete()
    }
}
