package app.edit.callbacks

import analytics.Analytics
import analytics.AnalyticsEvent
import android.view.View
import androidx.lifecycle.Observer
import app.ads.config.PraKZConfig
import app.config.ConfigManager
import app.dialog.ReviewDialog
import app.common.CountryUtils
import app.stats.EnterReporter
import app.stats.PromptType
import app.stats.UsageCounter
import app.subscribe.SubscribeLauncher
import app.subscribe.billing.SubscribeManager
import app.targeting.PraKzPrefs
import attribution.UseType
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import kotlin.random.Random
import tracking.Tracker

/**
 * A subscribe page opened from an edit entry was closed: if the user subscribed there, the blur
 * over the paid result is lifted; if the result is still blurred, a store review may be offered
 * instead (ReviewPromptCallback unlocks after a review of at least 3 s).
 */
class EnterTypeObserver(private val editActivity: EditActivity) : Observer<EnterReporter.EnterType> {
    override fun onChanged(value: EnterReporter.EnterType) {
        if (value.name.startsWith("Edit") && SubscribeLauncher.isSubscribed()) {
            editActivity.hideSubscribeBlur()
        } else if (editActivity.findViewById<View>(R.id.iv_blur).visibility == View.VISIBLE && shouldShowReview()) {
            // Ordinal 0 reports "1", ordinals 1 to 6 report "3" to "8", any other "null".
            val page = when (value.ordinal) {
                0 -> "1"
                in 1..6 -> (value.ordinal + 2).toString()
                else -> "null"
            }
            ReviewDialog(editActivity, ReviewPromptCallback(page, editActivity)).show()
            val statCode = SubscribeLauncher.getStateCode(SubscribeManager.currentState())
            Analytics.track(AnalyticsEvent("f000_pra_show", statCode, page))
        }
    }

    /**
     * The pra_kz gates, in order: switch on, buying user, user within the sampled percentage (drawn
     * once), review not offered before, a config entry for the country (or "ALL"), and the
     * subscribe page closed at least close_sub times today.
     */
    private fun shouldShowReview(): Boolean {
        val config = ConfigManager.getConfig("pra_kz") as PraKZConfig
        if (!config.switcher || Tracker.getInstance().getUseType() != UseType.Type_BuyingUser) return false
        val country = CountryUtils.detectCountry()
        val params = config.params.find { it.country.equals(country, true) }
            ?: config.params.find { it.country.equals("ALL", true) }
        if (PraKzPrefs.canTriggerSP == -1) {
            PraKzPrefs.canTriggerSP = if (Random.nextInt(0, 100) >= (params?.percent ?: 0)) 0 else 1
        }
        if (PraKzPrefs.canTriggerSP == 0 || PraKzPrefs.isUnlockSP || params == null) return false
        return UsageCounter.getCount(PromptType.SUBSCRIBE_CLOSE.value) >= params.closeTime
    }
}
