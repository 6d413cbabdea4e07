/*
 * A function object run with an Activity: it joins the caller's listener with one that finishes
 * that Activity, then has the adapter present the tagged ad using both.
 */
package ads.manager

import ad.adapter.BaseAdAdapter
import ads2.AdListener2
import ads2.AdListenerList
import android.app.Activity

internal class AdBehaviorLaunch(
    private val adBehaviorCallback: AdListener2,
    private val adResponsePresenter: BaseAdAdapter<*>,
    private val adTag: String
) : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        AdListenerList().apply {
            this.addListener(adBehaviorCallback)
            // Finishes the activity on any visibility change of the ad, whether shown or hidden.
            this.addListener(FinishActivityCallback(activity))
        }.let {
            adResponsePresenter.present(activity, adTag, it)
        }
    }
}
