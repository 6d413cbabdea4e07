/*
 * Shows an AppLovin rewarded ad the same way as the AppLovin interstitial adapter. show sends
 * onLoad, sets an AppLovinRewardedListener and posts showAd to AppExecutor, while bindView always
 * throws. destroy nulls the load and show listeners first, then destroys the rewarded ad if one is
 * present.
 */
package ads.adapter

import ad.manager.AdResponse
import adview.FangAdView
import android.app.Activity
import app.AppExecutor
import app.common.LogUtils
import applovin.AppLovinRewardedAd
import callbacks.AdListener2

class AppLovinRewardedAdapter : AdAdapter<AppLovinRewardedAd>() {
    override fun destroy() {
        LogUtils.log("AdManager", "AppLovin激励视频销毁")
        ad.loadListener = null
        ad.listener = null
        if (ad.rewardedAd != null)
            ad.rewardedAd!!.destroy()
    }

    override fun accepts(adResponse: AdResponse): Boolean {
        return adResponse.adBean is AppLovinRewardedAd
    }

    @Throws(Exception::class)
    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log("AdManager", "填充AppLovin激励视频广告")
        adBehaviorCallback.onLoad(adCall())
        ad.listener = AppLovinRewardedListener(adBehaviorCallback, this)
        AppExecutor.execute {
            // The null check runs when the task executes, not when show is called; with no
            // rewarded ad at that point, nothing is shown after onLoad.
            if (ad.rewardedAd != null)
                ad.rewardedAd!!.showAd()
        }
    }

    @Throws(Exception::class)
    override fun bindView(
        activity: Activity,
        adTag: String,
        fangAdView: FangAdView,
        adBehaviorCallback: AdListener2
    ) {
        throw Exception("AppLovin激励视频不能调用这个接口")
    }
}
