/*
 * Shows a debug rewarded video by storing a VideoAdCallback and the response's DebugVideoAd on
 * AdDebugVideoAdActivity, then starting that activity from the given one. Banner preparation and
 * clearCallback do nothing.
 */
package app.debug.ad

import ad.manager.AdResponse
import ads.adapter.AdAdapter
import adview.FangAdView
import android.app.Activity
import android.content.Intent
import callbacks.AdListener2
import com.base.adlib.debug.AdDebugVideoAdActivity

class DebugVideoAdHandler : AdAdapter<DebugVideoAd>() {
    override fun clearCallback() {

    }

    override fun matchesAdResponse(adResponse: AdResponse): Boolean {
        return adResponse.adBean is DebugVideoAd
    }

    override fun showVideoAd(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
//        显示信息给视频播放端口
        AdDebugVideoAdActivity.g = VideoAdCallback(adBehaviorCallback, this)
        // The cast throws ClassCastException unless adBean is a DebugVideoAd, the same type
        // matchesAdResponse checks.
        AdDebugVideoAdActivity.f = adResponse.adBean as DebugVideoAd
        activity.startActivity(Intent(activity, AdDebugVideoAdActivity::class.java))
    }

    override fun prepareBanner(
        activity: Activity,
        adTag: String,
        fangAdView: FangAdView,
        adBehaviorCallback: AdListener2,
    ) {
    }
}
