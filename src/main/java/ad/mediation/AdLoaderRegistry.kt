/*
 * Builds one fixed, read-only list of ad loader instances covering debug loaders and the AppLovin,
 * AdMob and Facebook networks, all created when the registry is constructed.
 */
package ad.mediation

import app.ads.debug.DebugBannerAdLoader
import app.ads.debug.DebugBannerAdLoader2
import app.ads.debug.DebugFeedAdLoader
import app.ads.debug.DebugRewardVideoAdLoader

internal class AdLoaderRegistry {

    /**
     * The order written here is the order kept in the list. Each AdMob ad type has its own loader.
     */
    val loaders: List<AdSourceLoader<*>> = listOf(
        DebugRewardVideoAdLoader(),//debug
        DebugBannerAdLoader(),//debug
        DebugFeedAdLoader(),//debug
        DebugBannerAdLoader2(),//debug

        AppLovinRewardedLoader(),// applovin 激励、插屏
        AppLovinInterstitialLoader(),

        AdmobRewardedLoader(),//admob 激励、插屏、native、app open、banner
        AdmobInterstitialLoader(),
        AdmobNativeLoader(),
        AdmobAppOpenLoader(),
        AdmobBannerLoader(),

        InterstitialVideoLoader(),
        RewardedVideoLoader(),
        FacebookBannerLoader(),
    )
}
