/*
 * Callable that, given an Activity, has the adapter fill the container host with the ad for the
 * tag and report its events to the supplied listener.
 */
package ads.manager

import ad.adapter.BaseAdAdapter
import adcontainer.AdContainerHost
import android.app.Activity
import ads2.AdListener2

class AdShowLambda(
    private val presenter: BaseAdAdapter<*>,
    private val adTag: String,
    private val adView: AdContainerHost,
    private val adBehaviorCallback: AdListener2
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        presenter.fill(activity, adTag, adView, adBehaviorCallback)
    }
}
