/*
 * Ad format codes: 2, then 4 through 10, with UnKnown at -1.
 */
package ad.manager

enum class AdType(val value:Int) {
    /** 插屏 */
    Interstitial (2),
    RewardVideo(4),

    Banner(5),

    Feed(6),
    InterstitialVideo(7),

    /** 开屏 */
    OpenScreen(8),

    BannerNative(9),

    NativeExpress(10),
    /**
     * 未知，默认类型
     */
    UnKnown(-1)
}
