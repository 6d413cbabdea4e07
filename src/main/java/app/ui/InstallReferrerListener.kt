/*
 * Handles the result of connecting an InstallReferrerClient and logs it under the tag
 * "GPInstallReferrer". On OK it reads the referrer details and logs the referrer string, the click
 * and install-begin times as formatted dates with their raw seconds, and the instant flag.
 * FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE are only logged. After any setup result the
 * connection is ended, so the client is used just once per setup.
 */
package app.ui

import android.annotation.SuppressLint
import app.common.LogUtils
import app.common.DateFormatter
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import java.util.Date

@SuppressLint("RestrictedApi")
class InstallReferrerListener(val referrerClient: InstallReferrerClient) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerResponse.OK -> {
                // Connection established.
                LogUtils.log("GPInstallReferrer", "Connection established.")
                // Details are read once, right after a successful setup and before endConnection
                // below.
                val response: ReferrerDetails = referrerClient.installReferrer
                val referrerUrl: String = response.installReferrer
                val referrerClickTime: Long = response.referrerClickTimestampSeconds
                val appInstallTime: Long = response.installBeginTimestampSeconds
                val instantExperienceLaunched: Boolean = response.googlePlayInstantParam
                LogUtils.log("GPInstallReferrer",
                    "\n                            referrerUrl = $referrerUrl" +
                    "\n                            referrerClickTime = ${DateFormatter.formatter.format(Date(referrerClickTime * 1000))}($referrerClickTime" +
                    ")\n                            appInstallTime = ${DateFormatter.formatter.format(Date(appInstallTime * 1000))}($appInstallTime" +
                    ")\n                            instantExperienceLaunched = $instantExperienceLaunched" +
                    "\n                           \n                        "
                )
            }

            InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                // API not available on the current Play Store app.
                LogUtils.log("GPInstallReferrer", "API not available on the current Play Store app.")
            }

            InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                // Connection couldn't be established.
                LogUtils.log("GPInstallReferrer", "Connection couldn't be established.")
            }
        }
        // Reached for every response code, including ones not matched above.
        referrerClient.endConnection()
    }

    /**
     * Only logs; no reconnect is attempted here.
     */
    override fun onInstallReferrerServiceDisconnected() {
        LogUtils.log("GPInstallReferrer", "ReferrerServiceDisconnected")
    }
}
