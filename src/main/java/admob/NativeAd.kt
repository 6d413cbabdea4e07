/*
 * NativeAdFetchTask fills this holder and notifies through it; destroy releases the SDK ad and
 * drops the listener, so later events are ignored.
 */
package admob

/**
 * Admob原生广告：持有加载到的原生广告，[callback] 接收加载结果，[listener] 接收展示、点击、关闭。
 */
class NativeAd {
    var nativeAd: com.google.android.gms.ads.nativead.NativeAd? = null

    /** 加载结果回调 */
    var callback: Callback<NativeAd?>? = null

    /** 展示后的事件回调 */
    var listener: Listener? = null

    /**
     * Leaves callback set; on a second call nothing further happens, because nativeAd is already
     * null.
     */
    fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
        listener = null
    }

    interface Callback<T> {
        fun onLoaded(adBean: T)
        fun onFailed(code: Int, message: String?)
    }

    interface Listener {
        fun onAdShown()
        fun onAdClicked()
        fun onAdClosed()
    }
}
