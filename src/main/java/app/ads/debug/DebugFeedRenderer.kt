/*
 * Accepts responses whose bean is a DebugFeedAd, but every other method is empty. A matched feed
 * ad therefore puts nothing in the container and needs no cleanup.
 */
package app.ads.debug

import ad.adapter.BaseAdAdapter
import ad.manager.AdResponse
import adcontainer.AdContainerHost
import ads2.AdListener2

class DebugFeedRenderer : BaseAdAdapter<DebugFeedAd>() {
    override fun match(adResponse: AdResponse): Boolean = adResponse.adBean is DebugFeedAd

    override fun show(activity: android.app.Activity, adTag: String, adBehaviorCallback: AdListener2) = Unit

    override fun fill(
        activity: android.app.Activity,
        adTag: String,
        fangAdView: AdContainerHost,
        adBehaviorCallback: AdListener2,
    ) = Unit

    override fun destroy() = Unit
}
