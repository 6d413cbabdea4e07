/*
 * Puts a Facebook banner into a host container and reports its events to AdListener2. fill
 * installs the callback, registers a BannerHierarchyListener on the task's target, sends
 * onAdStarted and passes the banner view to task.showView. show always throws, so banners are
 * placed only through fill. destroy hands off directly to the wrapper's destroy.
 */
package ad.adapter

import ad.manager.AdResponse
import ads.BannerAd
import ads.BannerHierarchyListener
import ads2.AdListener2
import adcontainer.AdContainerHost
import android.app.Activity
import app.common.LogUtils
class FacebookBannerAdapter : BaseAdAdapter<BannerAd>() {

    private class FacebookBannerListener(
        private val adBehaviorCallback: AdListener2,
        private val adapter: FacebookBannerAdapter,
    ) : BannerAd.BannerCallback {
        override fun onAdClicked() {
            LogUtils.log(TAG, "点击Facebook banner广告")
            adBehaviorCallback.onAdClicked(adapter.adCall)
        }

        override fun onAdDetached() {
            LogUtils.log(TAG, "关闭Facebook banner广告")
            // Detachment sends true as the second argument, because a banner has no completion
            // state to report.
            adBehaviorCallback.onAdVisibilityChanged(adapter.adCall, true)
        }

        override fun onAdAttached() {
            LogUtils.log(TAG, "展示Facebook banner广告")
            adBehaviorCallback.onAdCompleted(adapter.adCall)
        }
    }

    override fun match(adResponse: AdResponse) = adResponse.adBean is BannerAd

    override fun destroy() {
        // ad!! throws if no banner has been set on the adapter.
        ad!!.destroy()
    }

    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        throw Exception("Facebook banner广告不能调用这个接口")
    }

    override fun fill(
        activity: Activity,
        adTag: String,
        fangAdView: AdContainerHost,
        adBehaviorCallback: AdListener2,
    ) {
        val host = ad!!
        // The callback is set before the view is shown, so the attach event reaches this listener.
        host.callback = FacebookBannerListener(adBehaviorCallback, this)
        val task = fangAdView.task
        val parent = task.target
        // The hierarchy listener is registered on the parent only when the banner has a view.
        val adView = host.adView?.also { nonNullView ->
            parent.setOnHierarchyChangeListener(BannerHierarchyListener(host))
        }
        // With a null adView, only the callback is set: no onAdStarted is sent and nothing is
        // shown.
        adView?.also { nonNullView ->
            LogUtils.log(TAG, "填充Facebook banner广告")
            adBehaviorCallback.onAdStarted(adCall)
            task.showView(nonNullView)
        }
    }

    companion object {

        private const val TAG = "AdManager"
    }
}
