/*
 * A function object that, given an Activity, has the adapter show the tagged ad in the given
 * container with the caller's listener, and finishes nothing itself.
 */
package ads.manager

import ad.adapter.BaseAdAdapter
import adcontainer.AdContainerHost
import ads2.AdListener2
import android.app.Activity

internal class ShowAdActivity(
    private val presenter: BaseAdAdapter<*>,
    private val adTag: String,
    private val adView: AdContainerHost,
    private val adBehaviorCallback: AdListener2
) : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        presenter.show(activity, adTag, adView, adBehaviorCallback)
    }
}
