package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.common.LogUtils

/**
 * Opens this app's store listing for a result (request code 274): the Play Store app through
 * market://, else the web page of the listing; nothing opens if neither can be handled.
 */
object AppUtils {
    @JvmStatic
    fun openGooglePlay(activity: Activity) {
        LogUtils.log("sub_upload", "跳转到GP界面")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("market://details?id=" + activity.packageName)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, 274)
            return
        }
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, 274)
        }
    }
}
