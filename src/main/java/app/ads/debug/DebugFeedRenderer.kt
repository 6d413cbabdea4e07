package app.ads.debug

import ad.adapter.BaseAdAdapter
import ad.manager.AdResponse
import adcontainer.AdContainerHost
import ads2.AdListener2

/**
 * Claims DebugFeedAd responses, but preload, render and release do nothing, so nothing is shown.
 */
class DebugFeedRenderer : BaseAdAdapter<DebugFeedAd>() {
    override fun supports(adResponse: AdResponse): Boolean = adResponse.adBean is DebugFeedAd

    override fun preload(activity: android.app.Activity, adTag: String, adBehaviorCallback: AdListener2) = Unit

    override fun render(
        activity: android.app.Activity,
        adTag: String,
        fangAdView: AdContainerHost,
        adBehaviorCallback: AdListener2,
    ) = Unit

    override fun release() = Unit
}
