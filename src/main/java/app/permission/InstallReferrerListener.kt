/*
 * Listens to the Play install referrer client. On a successful setup it reads the referrer URL,
 * the click and install timestamps and the instant flag, and logs them with formatted dates.
 * Unsupported or unavailable responses are logged, and the connection is ended after every setup
 * result. A service disconnect is only logged.
 */
package app.permission

import app.monitor.DateFormatter
import app.monitor.Logger
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import java.util.Date

class InstallReferrerListener(val referrerClient: InstallReferrerClient) : InstallReferrerStateListener {
    override fun onInstallReferrerServiceDisconnected() {
        Logger.writeLog("GPInstallReferrer", "ReferrerServiceDisconnected")
    }
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            // The referrer details can only be read on OK, so the other branches just log the
            // failure.
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                Logger.writeLog("GPInstallReferrer", "Connection established.")
                // 通信成功，可以去处理referrer链接~~
                referrerClient.installReferrer.apply {
                    val referrerUrl = installReferrer
                    val clickTime =
                        referrerClickTimestampSeconds// referrerUrl链接点击事件的时间戳（从1970年1月1日开始的秒数）
                    val installOrUpdateTime =
                        installBeginTimestampSeconds// 安装或更新应用程序的时间（从1970年1月1日开始的秒数）
                    val isInstantExperience =
                        googlePlayInstantParam// 如果用户在Google Play Instant上尝试过应用通道，则为true
                    // The timestamps are in seconds and are multiplied by 1000 to build a Date.
                    // For example, 1,700,000,000 s becomes 1,700,000,000,000 ms, and the raw
                    // seconds are also printed in parentheses.
                    Logger.writeLog("GPInstallReferrer","""
                            referrerUrl = $referrerUrl
                            referrerClickTime = ${DateFormatter.dateFormat.format(Date(clickTime * 1000))}($clickTime)
                            appInstallTime = ${DateFormatter.dateFormat.format(Date(installOrUpdateTime * 1000))}($installOrUpdateTime)
                            instantExperienceLaunched = $isInstantExperience
                           
                        """)
                }
            }
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                Logger.writeLog("GPInstallReferrer","API not available on the current Play Store app.")
            }
            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                Logger.writeLog("GPInstallReferrer","Connection couldn't be established.")
            }
        }
        // Runs after the when for every response code, including codes not matched above, so no
        // further referrer reads happen on this client.
        referrerClient.endConnection()

    }
}
