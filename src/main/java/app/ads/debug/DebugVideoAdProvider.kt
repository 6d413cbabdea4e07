package app.ads.debug

import android.app.Activity
import android.content.Intent
import app.monitor.Logger
import com.base.adlib.debug.AdDebugVideoAdActivity
import ad.adapter.BaseAdAdapter
import ad.manager.AdResponse
import ads2.AdListener2
import adcontainer.AdContainerHost

class DebugVideoAdProvider : BaseAdAdapter<DebugVideoAd>() {
    override fun showBanner(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
    }

    override fun startVideoAd(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        val intent = Intent(activity, AdDebugVideoAdActivity::class.java)

        // The callback and bean reach the activity through its static fields, not the Intent, so
        // both must be set before startActivity.
        AdDebugVideoAdActivity.pendingAdCallback = object : DebugVideoAd.DebugVideoAdListener {
            private var isVideoFinish = false

            override fun onClick() {
                Logger.writeLog("AdManager", "测试视频广告点击")
                adBehaviorCallback.onAdClicked(getAdResponse())
            }

            override fun onComplete() {
                Logger.writeLog("AdManager", "测试视频广告完成")
                isVideoFinish = true
            }

            override fun onShow() {
                Logger.writeLog("AdManager", "测试视频广告展示")
                // Completion is reported to the host on show; onComplete only records that
                // playback finished.
                adBehaviorCallback.onAdCompleted(getAdResponse())
            }

            override fun onClose() {
                Logger.writeLog("AdManager", "测试视频广告关闭")
                // The reported flag is true only if onComplete ran before the close.
                adBehaviorCallback.onAdVisibilityChanged(getAdResponse(), isVideoFinish)
            }
        }
        AdDebugVideoAdActivity.pendingAdBean = adResponse.adBean as DebugVideoAd
        activity.startActivity(intent)
    }

    override fun clearAd() {
    }

    override fun matchesResponse(adResponse: AdResponse): Boolean {
        return adResponse.adBean is DebugVideoAd
    }
}
