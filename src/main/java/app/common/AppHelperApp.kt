package app.common

import android.content.Intent
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import analytics.AnalyticsEvent
import app.ads.config.AdKZConfig
import app.config.ConfigManager
import app.common.LogUtils
import app.stats.PromptType
import app.stats.UsageCounter
import app.subscribe.SubscribeLauncher
import app.util.TypeUtils
import app.violation.ViolationSubscribeUtils
import analytics.Analytics

/**
 * Whether an ad may be loaded, the ad config, and the photo picker with its event.
 */
class AppHelper {

    companion object {

        @JvmField
        var index: Int = -1

        @JvmField
        var startTime: Long = 0L

        @JvmField
        var counter: Int = 0

        @JvmStatic
        fun isAdAllowed(virtualId: String): Boolean {
            if (SubscribeLauncher.isSubscribed()) {
                LogUtils.log(
                    "AdKZConfigHelper",
                    "广告控制判断-订阅用户且非免费用户不会展示广告，virtualId=$virtualId"
                )
                return false
            }
            if (!getAdConfig().adSwitch) {
                LogUtils.log("AdKZConfigHelper", "广告控制判断-广告开关为关, virtualId=$virtualId")
                return false
            }
            val installTimeMillis = TypeUtils.getInstallTimeMillis()
            // The setting is multiplied by 1000 and compared in milliseconds. Example: 600 blocks
            // the first 600,000 ms. An elapsed time exactly equal to the window still blocks.
            if (System.currentTimeMillis() - installTimeMillis <= getAdConfig().protectInstallMin * 1000L) {
                LogUtils.log("AdKZConfigHelper", "广告控制判断-在安装保护时间内, virtualId=$virtualId")
                return false
            }
            // Uses >=, so a limit of 0 blocks every load.
            if (UsageCounter.getCount(PromptType.LOAD_AD.value) >= getAdConfig().loadCountDayLimit) {
                LogUtils.log(
                    "AdKZConfigHelper",
                    "广告控制判断-今天广告加载次数超过限制, virtualId=$virtualId"
                )
                return false
            }
            // A single recorded fusing event is enough to block.
            if (UsageCounter.getCount(PromptType.FUSING_AD.value) > 0) {
                LogUtils.log(
                    "AdKZConfigHelper",
                    "广告控制判断-今天触发过熔断机制，virtualId=$virtualId"
                )
                return false
            }
            return true
        }

        @JvmStatic
        fun getAdConfig(): AdKZConfig {
            // Throws if the "ad_kz" entry is null or not an AdKZConfig.
            return ConfigManager.getConfig<AdKZConfig>("ad_kz")
        }

        @JvmStatic
        fun pickImage(
            activity: AppCompatActivity,
            requestCode: Int,
            entrance: String = "",
            tab: String = ""
        ) {
            // Throws ActivityNotFoundException when no app handles the pick, and in that case the
            // event is never tracked.
            activity.startActivityForResult(pickIntent(), requestCode)
            trackPickShown(entrance, tab)
        }

        @JvmStatic
        fun pickImageFromFragment(fragment: Fragment, requestCode: Int, entrance: String){
            // The result goes to this fragment's onActivityResult. The event carries no tab.
            fragment.startActivityForResult(pickIntent(), requestCode)
            trackPickShown(entrance, null)
        }

        private fun pickIntent() = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        private fun trackPickShown(entrance: String, tab: String?) = Analytics.track(
            AnalyticsEvent("f000_photo_chose_enter_show", ViolationSubscribeUtils.getStyleOrDefault(), entrance, tab)
        )
    }
}
