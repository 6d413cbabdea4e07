/*
 * Holds a fixed, ordered list of ad loaders, created once per AdLoaders instance. The four debug
 * loaders come first, then the AppLovin, AdMob and Facebook ones, and each loader states through
 * supports which source and ad type pair it serves.
 */
package ads2

import app.debug.ad.DebugBannerLoader
import app.debug.ad.DebugInterstitialLoader
import app.debug.ad.DebugNativeLoader
import app.debug.ad.DebugRewardVideoLoader

class AdLoaders {

    /**
     * A caller that scans this list for the first loader whose supports returns true reaches the
     * debug loaders before any network loader. No two of the ten network loaders here accept the
     * same source and type pair.
     */
    val loaders: List<AdLoader<*>> = listOf(
        DebugRewardVideoLoader(),
        DebugInterstitialLoader(),
        DebugBannerLoader(),
        DebugNativeLoader(),
        AppLovinRewardedLoader(),
        AppLovinInterstitialLoader(),

        AdmobRewardedLoader(),
        AdmobInterstitialLoader(),
        AdmobNativeLoader(),
        AdmobAppOpenLoader(),
        AdmobBannerLoader(),

        FacebookInterstitialLoader(),
        FacebookRewardedLoader(),
        FacebookBannerLoader()
    )
}
