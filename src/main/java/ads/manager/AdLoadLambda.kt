/*
 * Callable that, given an Activity, shows the adapter's ad for the tag through a callback group
 * holding the caller's listener plus an ActivityAdBehavior for that Activity.
 */
package ads.manager

import ad.adapter.BaseAdAdapter
import android.app.Activity
import callbacks.AdCallbackGroup
import ads2.AdListener2

class AdLoadLambda(
    private val adBehaviorCallback: AdListener2,
    private val adResponsePresenter: BaseAdAdapter<*>,
    private val adTag: String
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        val adCallback = AdCallbackGroup()
        adCallback.addCallback(adBehaviorCallback)
        // The added ActivityAdBehavior finishes the given Activity whenever it receives a
        // visibility change, so the hosting screen ends around the ad being shown or closed.
        adCallback.addCallback(ActivityAdBehavior(activity))

        adResponsePresenter.show(activity, adTag, adCallback)
    }
}
