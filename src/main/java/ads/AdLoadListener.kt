/*
 * Generic over the loaded ad type; an error carries a code and a non-null message.
 */
package ads

/**
 * Facebook广告的加载结果回调。
 */
interface AdLoadListener<T> {
    fun onAdLoaded(ad: T)
    fun onAdError(code: Int, message: String)
}
