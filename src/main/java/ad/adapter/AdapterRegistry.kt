/*
 * Each new registry builds a fresh instance of every adapter, because each adapter holds per-call
 * state (adCall, response, adBean) inherited from BaseAdAdapter.
 */
package ad.adapter

import app.ads.debug.DebugBannerAdProvider
import app.ads.debug.DebugBannerRenderer
import app.ads.debug.DebugFeedRenderer
import app.ads.debug.DebugVideoAdProvider

/**
 * 所有广告适配器，按顺序取第一个 match 的适配器展示广告（调试适配器在前）。
 * 每次取结果都新建，一个适配器实例只服务一个 AdCall。
 */
class AdapterRegistry {

    /**
     * The order decides the winner: a response that several adapters match goes to the one listed
     * first, so moving an entry changes which adapter shows it.
     */
    val adapters: List<BaseAdAdapter<*>> = listOf(
        DebugVideoAdProvider(),//debug
        DebugBannerRenderer(),//debug
        DebugFeedRenderer(),//debug
        DebugBannerAdProvider(),//debug

        ApplovinRewardedAdapter(),
        ApplovinInterstitialAdapter(),

        AdmobRewardedVideo(),
        AdmobInterstitial(),
        AdmobNativeFeed(),
        AdmobNativeTemplate(),
        AdmobAppOpen(),
        AdmobBanner(),

        FacebookInterstitialAdapter(),
        FacebookRewardedAdapter(),
        FacebookBannerAdapter(),
    )
}
