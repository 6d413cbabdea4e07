/*
 * Loads a banner ad for one placement and entry point and shows it inside the given
 * FangAdContentView, reporting request, result, display, close and click events to Analytics. The
 * call is built from an AdRequest, tied to the owner's lifecycle and handed to AdManager.enqueue
 * only after both listeners are attached. The event listener fills the view once the ad starts, or
 * hides it on failure. The second listener hides it and releases the call on close or click. All
 * view changes go through AppExecutor.runOnUiThread, while analytics are tracked on whichever
 * thread delivers the callback.
 */
package ads.reward

import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.manager.AdManager
import ads.manager.AdShowLambda
import analytics.AnalyticsEvent
import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.common.LogUtils
import app.subscribe.SubscribeLauncher
import callbacks.AdCallbackGroup
import callbacks.AdEventListener
import ads2.AdListener2
import com.base.adlib.ui.FangAdContentView
import executor.AppExecutor
import validation.AdValidator
import helpers.ActivityHelper
import analytics.Analytics

object AdBannerLoader {
    @JvmStatic
    fun loadAndShowAd(
        owner: LifecycleOwner,
        adBannerView: FangAdContentView,
        adPlacement: AdPlacement,
        entryPoint: EntryPoint2,
    ) {
        // Subscribed users get no ad request, no view change and no analytics event at all.
        if (SubscribeLauncher.isSubscribed()) {
            return
        }
        Analytics.track(
            AnalyticsEvent(
                "t000_ads_get",
                entrance = adPlacement.value,
                position = entryPoint.value,
                tab = adPlacement.adId,
            )
        )
        // Captured before the request so the success event can report the load time, measured up
        // to the moment the ad starts.
        val startGet = System.currentTimeMillis()

        val adRequest = AdRequest(
            null, adPlacement, adPlacement.adId, LinkedHashMap(), null
        )
        AdManager.obtainAdCall(adRequest).apply {
            // A non-zero status only produces a log line; the timeout below is set either way.
            if (status != 0) {
                LogUtils.log("AdManager", "$this" + "只有STATUS_IDLE才能setLoadTimeout")
            }
            loadTimeout = Long.MAX_VALUE
            // If the validator rejects the call, nothing is bound, attached or enqueued, and the
            // banner view is left as it is.
            if (!AdValidator.isAvailable(this)) {
                return
            }
            bindLifecycle(owner)
            val eventListener = object : AdEventListener {
                override fun onAdProgress(adCall: AdCall, duration: Long) {
                }

                // A failure empties and hides the banner and logs the failure message twice, once
                // as the get result and once as the display result.
                override fun onAdFailed(adCall: AdCall, adError: AdError2) {
                    AppExecutor.runOnUiThread {
                        adBannerView.visibility = View.GONE
                        adBannerView.removeAllViews()
                    }
                    Analytics.track(AnalyticsEvent("t000_ads_get_result", adError.failMessage, adPlacement.value, adPlacement.adId, entryPoint.value, associatedObj = "faild"))
                    Analytics.track(AnalyticsEvent("t000_ads_display_result", adError.failMessage, adPlacement.value, adPlacement.adId, entryPoint.value, associatedObj = "faild"))
                }

                override fun onAdLoaded(adCall: AdCall) {
                }

                override fun onAdStarted(adCall: AdCall) {
                    AppExecutor.runOnUiThread {
                        val callStatus = adCall.status
                        // The fill is attempted only in statuses 4 and 5; any other status, or a
                        // missing presenter, only logs. The banner is still made visible further
                        // down in every case.
                        if (callStatus != 4 && callStatus != 5) {
                            LogUtils.log("AdManager", "$adCall" + "广告还没准备好或者已经展示过，无法展示广告，status: " + adCall.status)
                        } else {
                            LogUtils.log("AdManager", "$adCall" + "展示自定义广告（自渲染、自渲染信息流、Banner）")
                            val responsePresenter = adCall.presenter
                            if (responsePresenter == null) {
                                LogUtils.log("AdManager", "$adCall" + "还没实现AdResponsePresenter")
                            } else {
                                // The call is set to status 5 before fill, so a later start
                                // callback on the same call still passes the status check above.
                                adCall.updateStatus(5)
                                val listenerGroup = AdCallbackGroup()
                                // The backup listener is added before the primary one, so the
                                // group holds whichever of the two are non-null.
                                adCall.backupListener?.let { listenerGroup.addCallback(it) }
                                adCall.listener?.let { listenerGroup.addCallback(it) }
                                val context = adBannerView.context
                                val viewGroup = adBannerView
                                val adTag = adCall.tag
                                // The presenter needs an Activity: first the view's own context is
                                // tried, then the base context of one ContextWrapper layer, and
                                // otherwise ActivityHelper.runWithActivity is left to supply one.
                                if (context is Activity) {
                                    responsePresenter.fill(context, adTag, viewGroup, listenerGroup)
                                } else {
                                    val contextWrapper = context as? ContextWrapper
                                    if (contextWrapper != null && contextWrapper.baseContext is Activity) {
                                        responsePresenter.fill(
                                            contextWrapper.baseContext as Activity,
                                            adTag,
                                            viewGroup,
                                            listenerGroup
                                        )
                                    } else {
                                        ActivityHelper.runWithActivity(context, AdShowLambda(
                                            responsePresenter,
                                            adTag,
                                            viewGroup,
                                            listenerGroup
                                        ))
                                    }
                                }
                            }
                        }
                        adBannerView.visibility = View.VISIBLE
                    }
                    // The elapsed time is sent as text; for example, a request made at 1000 ms
                    // that starts at 1850 ms is reported as "850".
                    Analytics.track(AnalyticsEvent("t000_ads_get_result", (System.currentTimeMillis() - startGet).toString(), adPlacement.value, adPlacement.adId, entryPoint.value, associatedObj = "suc"))
                    Analytics.track(AnalyticsEvent("t000_ads_display_result", entrance = adPlacement.value, tab = adPlacement.adId, position = entryPoint.value, associatedObj = "suc"))
                }

                override fun onAdClosed(adCall: AdCall) {

                }

                override fun onAdTick(tick: Long, adCall: AdCall) {
                }

                override fun onAdShown(adCall: AdCall) {
                }

            }
            // The status is read once, and the same value decides both the event-listener and
            // close-listener assignments, so at status 6 neither one is attached.
            val currentStatus = status
            if (currentStatus != 6) {
                ad = eventListener
            }
            val closeListener = object : AdListener2 {
                override fun onAdStarted(adCall: AdCall) {
                }

                override fun onAdVisibilityChanged(adCall: AdCall, isClose: Boolean) {
                    // Closing releases the call by its tag before the view is cleared, so
                    // AdManager no longer holds it.
                    AdManager.release(adCall.tag)
                    AppExecutor.runOnUiThread {
                        adBannerView.visibility = View.GONE
                        adBannerView.removeAllViews()
                    }
                    Analytics.track(AnalyticsEvent("t000_ads_close", entrance = adPlacement.value, tab = adPlacement.adId, position = entryPoint.value))
                }

                override fun onAdClicked(adCall: AdCall) {
                    // A click is handled like a close: the call is released and the banner is
                    // removed, and only the tracked event name differs.
                    AdManager.release(adCall.tag)
                    AppExecutor.runOnUiThread {
                        adBannerView.visibility = View.GONE
                        adBannerView.removeAllViews()
                    }
                    Analytics.track(AnalyticsEvent("t000_ads_cli", entrance = adPlacement.value, tab = adPlacement.adId, position = entryPoint.value))
                }

                override fun onAdCompleted(adCall: AdCall) {
                }

            }
            if (currentStatus != 6) {
                listener = closeListener
            }
            // Enqueued last, so that both listeners are already attached when loading begins.
            AdManager.enqueue(this)
        }
    }
}
