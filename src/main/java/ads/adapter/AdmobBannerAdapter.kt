/*
 * Adapts a loaded Admob banner to the shared adapter contract. It accepts only responses whose
 * bean is an AdmobBannerAd, and show always throws. bindView routes the banner's click and close
 * events to the caller's callback, then inserts the banner view into the host container. destroy
 * drops both listener fields so later banner events stop reaching that callback.
 */
package ads.adapter

import ad.manager.AdResponse
import admob.AdmobBannerAd
import adview.FangAdView
import android.app.Activity
import app.common.LogUtils
import callbacks.AdListener2

/**
 * Admob横幅广告
 *
 * @see AdmobBannerAd
 */
internal class AdmobBannerAdapter : AdAdapter<AdmobBannerAd>() {
    /**
     * Clears both listener fields so banner events no longer reach the callback set in bindView;
     * the view stays in its container.
     */
    override fun destroy() {
        LogUtils.log("AdManager", "Admob横幅广告销毁")
        ad.listener = null
        ad.closeListener = null
    }

    override fun accepts(adResponse: AdResponse): Boolean {
        return adResponse.adBean is AdmobBannerAd
    }

    @Throws(Exception::class)
    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        // Banners are shown only through bindView.
        throw Exception("Admob横幅广告不能调用这个接口")
    }

    override fun bindView(
        activity: Activity,
        adTag: String,
        fangAdView: FangAdView,
        adBehaviorCallback: AdListener2
    ) {
        LogUtils.log("AdManager", "填充admob横幅广告, adCall=${adCall()}")
        ad.setListener(object : AdmobBannerAd.Listener {
            override fun onClick() {
                LogUtils.log("AdManager", "admob横幅广告点击，adCall=${adCall()}")
                adBehaviorCallback.onClick(adCall())
            }

            override fun onClose() {
                LogUtils.log("AdManager", "admob横幅广告关闭，adCall=${adCall()}")
                adBehaviorCallback.onClose(adCall(), true)
            }
        })
        val container = fangAdView.container()
        val adView = ad.adView
        // The !! throws a NullPointerException when the banner has no view, before onLoad or
        // onShow is reported.
        container.addAdView(adView!!)
        // onLoad and onShow fire right after the view is added, in that order, without waiting for
        // any event from the banner.
        adBehaviorCallback.onLoad(adCall())
        adBehaviorCallback.onShow(adCall())
        LogUtils.log("AdManager", "admob横幅广告展示，adcall=${adCall()}")
    }
}
