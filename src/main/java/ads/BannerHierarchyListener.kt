/*
 * Reports attach and detach when the banner's own view is added to or removed from a watched
 * ViewGroup; other children are ignored.
 */
package ads

import android.view.View
import android.view.ViewGroup

class BannerHierarchyListener(val bannerAd: BannerAd) :
    ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(p0: View?, child: View) {
        if (child == bannerAd.adView) {
            bannerAd.callback?.onAdAttached()
        }
    }

    override fun onChildViewRemoved(p0: View?, child: View) {
        if (child == bannerAd.adView) {
            bannerAd.callback?.onAdDetached()
        }
    }

}
