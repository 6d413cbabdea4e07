package ads.manager

import ads.adapter.AdAdapter
import ads.view.AdView
import android.app.Activity
import callbacks.AdListener2

/**
 * Holds the show arguments so the show can run later, once an Activity is passed to invoke().
 */
class AdShowLambda(
    private val presenter: AdAdapter<*>,
    private val adTag: String,
    private val adView: AdView,
    private val adBehaviorCallback: AdListener2
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        presenter.showInView(activity, adTag, adView, adBehaviorCallback)
    }
}
