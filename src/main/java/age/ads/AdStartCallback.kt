/*
 * Receives the result of the rewarded-ad load started by DortaDexStartClick. Both results clear
 * isClosing and dismiss the loading dialog. A loaded ad is then shown and hot-launch ad protection
 * is switched on, while a retry goes straight to the permission request.
 */
package age.ads

import ad.manager.AdCall
import ads.reward.AdUnlockLoader
import app.common.LogUtils
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import hotlaunch.HotLaunchState

class AdStartCallback(private val activity: DortaDexStartActivity) : AdUnlockLoader.AdLoadCallback {
    override fun onLoaded(adCall: AdCall) {
        activity.isClosing = false
        activity.loadingDialog.value.dismiss()
        adCall.apply {
            // Any status other than 6 gets AdCallbackListener attached; at 6 the listener is left
            // as it is.
            if (status != 6) {
                listener = AdCallbackListener(activity)
            }
        }.show(activity)
        LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
        HotLaunchState.protectEnabled = true
    }

    override fun onRetry(retry: Int) {
        activity.isClosing = false
        activity.loadingDialog.value.dismiss()
        activity.requestPermissions(DortaDexStartActivity.REQUIRED_PERMISSIONS)
    }
}
