package app.edit.callbacks

import app.analytics.ReviewHelper
import app.common.LogUtils
import app.subscribe.SubscribeLauncher
import app.subscribe.billing.SubscribeManager
import com.telnovan.cam.edit.view.EditActivity
import analytics.Analytics
import analytics.AnalyticsEvent
import app.dialog.ReviewDialog

/**
 * Review prompt dialog listener.
 * Handles review confirmation/cancellation for Google Play review flow.
 */
class ReviewPromptCallback(
    private val pageName: String,
    private val activity: EditActivity
) : ReviewDialog.ReviewListener {

    /**
     * Cancel and review send the same event and differ only in the last field: "2" for cancel,
     * "1" for the review, which then opens the store's review flow.
     */
    override fun onCancelClicked() {
        val subscribeStatus = SubscribeLauncher.getStateCode(SubscribeManager.currentState())
        Analytics.track(AnalyticsEvent("c000_pra_cli", subscribeStatus, pageName, "2"))
    }

    override fun onReviewClicked() {
        val subscribeStatus = SubscribeLauncher.getStateCode(SubscribeManager.currentState())
        Analytics.track(AnalyticsEvent("c000_pra_cli", subscribeStatus, pageName, "1"))

        // The elapsed time below is measured from activity.jumpTime, not from this local
        // value.
        val gpStartTime = System.currentTimeMillis()
        activity.jumpTime = gpStartTime

        val gpCallback: (Boolean) -> Unit = { isSuccess ->
            if (isSuccess) {
                val gpEndTime = System.currentTimeMillis()
                val gpExistTimeMillis = gpEndTime - activity.jumpTime

                // A review flow that stays open for at least 3 s counts as rated and removes the
                // subscribe blur.
                if (gpExistTimeMillis >= 3000) {
                    EditActivity.isUnlocked = true
                    activity.hideSubscribeBlur()
                }

                // Reported in whole seconds: 45200 ms gives "45". Anything above 300000 ms is
                // reported as the string "null".
                val existTimeStr = if (gpExistTimeMillis > 300000) "null" else (gpExistTimeMillis / 1000).toString()
                val subscribeStatus = SubscribeLauncher.getStateCode(SubscribeManager.currentState())
                Analytics.track(AnalyticsEvent("t000_pra_gpback_time", subscribeStatus, "1", existTimeStr))
            } else {
                activity.tryExit()
            }
        }

        LogUtils.log("gp_review", "start launch reviewInfo")
        // With no reviewInfo, the flow is treated as a failed launch, which shows the exit flow.
        ReviewHelper.reviewInfo?.let { reviewInfo ->
            val manager = ReviewHelper.reviewManager
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnSuccessListener { }
            flow.addOnFailureListener { }
            // The complete listener runs on both success and failure. A false isSuccessful leads
            // to Analytics.showExit.
            flow.addOnCompleteListener { gpCallback(it.isSuccessful) }
        } ?: run {
            LogUtils.log("gp_review", "launch failed, reviewInfo was empty")
            gpCallback.invoke(false)
        }
    }
}
