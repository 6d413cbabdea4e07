package ad.adapter

import ad.manager.AdResponse
import ads.BannerAd
import ads.BannerHierarchyListener
import ads2.AdListener2
import adcontainer.AdContainerHost
import android.app.Activity
import app.monitor.Logger

/**
 * Banners are placed into a host container through showFangAd. fillAd throws for this format.
 */
class FacebookBannerAdapter : BaseAdAdapter<BannerAd>() {

    private class FacebookBannerListener(
        private val adBehaviorCallback: AdListener2,
        private val adapter: FacebookBannerAdapter,
    ) : BannerAd.EventListener {
        override fun onClicked() {
            Logger.writeLog(TAG, "点击Facebook banner广告")
            adBehaviorCallback.onAdClicked(adapter.getAdInfo())
        }

        /**
         * Dismissal always reports true, since banners track no completion.
         */
        override fun onDismissed() {
            Logger.writeLog(TAG, "关闭Facebook banner广告")
            adBehaviorCallback.onAdVisibilityChanged(adapter.getAdInfo(), true)
        }

        override fun onDisplayed() {
            Logger.writeLog(TAG, "展示Facebook banner广告")
            adBehaviorCallback.onAdCompleted(adapter.getAdInfo())
        }
    }

    override fun accepts(adResponse: AdResponse) = adResponse.adBean is BannerAd

    override fun destroy() {
        getAd().reset()
    }

    override fun fillAd(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        throw Exception("Facebook banner广告不能调用这个接口")
    }

    override fun showFangAd(
        activity: Activity,
        adTag: String,
        fangAdView: AdContainerHost,
        adBehaviorCallback: AdListener2,
    ) {
        val host = getAd()
        // The listener is attached before the view is added, so the display callback can reach it.
        host.setEventListener(FacebookBannerListener(adBehaviorCallback, this))
        val task = fangAdView.getTask()
        // The task target must be a ViewGroup, or this cast throws.
        val parent = task.target as android.view.ViewGroup
        // The hierarchy listener is installed only when a banner view exists. A null banner starts
        // nothing, shows nothing and sends no callback.
        val adView = host.banner?.also { nonNullView ->
            parent.setOnHierarchyChangeListener(BannerHierarchyListener(host))
        }
        adView?.also { nonNullView ->
            Logger.writeLog(TAG, "填充Facebook banner广告")
            // onAdStarted is sent just before the banner view is handed to the task.
            adBehaviorCallback.onAdStarted(getAdInfo())
            task.showView(nonNullView)
        }
    }

    companion object {

        private const val TAG = "AdManager"
    }
}
