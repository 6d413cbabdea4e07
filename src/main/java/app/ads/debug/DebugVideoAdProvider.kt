/*
 * Shows the debug reward video by launching a dedicated activity. show stores a listener and the
 * ad in static fields on AdDebugVideoAdActivity, then starts that activity. The listener turns the
 * activity's events into framework callbacks. match accepts only responses whose bean is a
 * DebugVideoAd.
 */
package app.ads.debug

import android.app.Activity
import android.content.Intent
import app.common.LogUtils
import com.base.adlib.debug.AdDebugVideoAdActivity
import ad.adapter.BaseAdAdapter
import ad.manager.AdResponse
import ads2.AdListener2
import adcontainer.AdContainerHost

class DebugVideoAdProvider : BaseAdAdapter<DebugVideoAd>() {
    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
    }

    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        val intent = Intent(activity, AdDebugVideoAdActivity::class.java)

        // Both static fields must be set before startActivity so the new activity finds them, and
        // each later show overwrites them.
        AdDebugVideoAdActivity.pendingAdCallback = object : DebugVideoAd.DebugVideoAdListener {
            // This flag is kept per show and stays false unless onComplete fires, so closing early
            // reports false to onAdVisibilityChanged.
            private var isVideoFinish = false

            override fun onClick() {
                LogUtils.log("AdManager", "测试视频广告点击")
                adBehaviorCallback.onAdClicked(adCall)
            }

            override fun onComplete() {
                LogUtils.log("AdManager", "测试视频广告完成")
                isVideoFinish = true
            }

            override fun onShow() {
                LogUtils.log("AdManager", "测试视频广告展示")
                adBehaviorCallback.onAdCompleted(adCall)
            }

            override fun onClose() {
                LogUtils.log("AdManager", "测试视频广告关闭")
                adBehaviorCallback.onAdVisibilityChanged(adCall, isVideoFinish)
            }
        }
        AdDebugVideoAdActivity.pendingAdBean = adBean as DebugVideoAd
        activity.startActivity(intent)
    }

    override fun destroy() {
    }

    override fun match(adResponse: AdResponse): Boolean {
        return adResponse.adBean is DebugVideoAd
    }
}
