/*
 * A holder whose fields are set by the caller; AdViewListener reads callback and listener at event
 * time, so replacing them redirects later events.
 */
package admob

import com.google.android.gms.ads.AdView

/**
 * Admob横幅广告：持有 AdView，[callback] 接收加载结果，[listener] 接收展示后的点击、关闭。
 */
class BannerAd {
    var adView: AdView? = null

    /** 加载结果回调 */
    var callback: Callback<AdView>? = null

    /** 展示后的事件回调 */
    var listener: Listener? = null

    /**
     * AdViewListener uses this with AdView as T.
     */
    interface Callback<T> {
        fun onLoaded(adBean: T)
        fun onFailed(code: Int, message: String?)
    }

    interface Listener {
        fun onAdClicked()
        fun onAdClosed()
    }
}
