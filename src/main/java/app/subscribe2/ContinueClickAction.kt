/*
 * Handles a click on the continue control of ScanSubscribeFragment by starting a purchase through
 * the fragment's view model, cast to StyleEAltViewModel. When a product is already set, that
 * product is bought and the show-time and click events are logged at once. When no product is set,
 * the view model is asked to query and purchase, and the same two events are logged from its
 * callback. In either branch, a First entry is then reported to EnterReporter.
 */
package app.subscribe2

import android.view.View
import app.event.AnalyticsEvent
import app.promo.ViolationSubscribeUtils
import app.stats.EnterReporter
import app.subscribe3.StyleEAltViewModel
import app.tracking.Analytics
import com.google.android.play.core.assetpacks.o0_2

class ContinueClickAction(private val fragment: ScanSubscribeFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        if (fragment.product != null) {
            (fragment.viewModelInstance as StyleEAltViewModel).startPurchase(
                fragment.activity!!,
                fragment.enterType,
                fragment.product!!,
                fragment.resourceId
            )

            // The duration is whole seconds since startTime, truncated by integer division, so
            // 4,900 ms gives "4".
            Analytics.track(
                AnalyticsEvent(
                    "f000_sub_show_time",
                    ViolationSubscribeUtils.currentStyle(),
                    o0_2.H0(fragment.enterType),
                    "1",
                    duration = ((System.currentTimeMillis() - fragment.startTime) / 1_000).toString(),
                    resourceId = fragment.resourceId
                )
            )

            Analytics.track(
                AnalyticsEvent(
                    "c000_sub_cli",
                    ViolationSubscribeUtils.currentStyle(),
                    o0_2.H0(fragment.enterType),
                    "1",
                    subId = fragment.product?.skuId
                )
            )
        } else {

            (fragment.viewModelInstance as StyleEAltViewModel).queryAndPurchase(
                fragment.activity!!,
                fragment.enterType,
                fragment.resourceId
            ) {
                // The duration is measured when queryAndPurchase runs this callback, not at the
                // click.
                Analytics.track(
                    AnalyticsEvent(
                        "f000_sub_show_time",
                        ViolationSubscribeUtils.currentStyle(),
                        o0_2.H0(fragment.enterType),
                        "1",
                        duration = ((System.currentTimeMillis() - fragment.startTime) / 1_000).toString(),
                        resourceId = fragment.resourceId
                    )
                )

                // The product was null when the click began, so subId is whatever product holds
                // when the callback runs, possibly still null.
                Analytics.track(
                    AnalyticsEvent(
                        "c000_sub_cli",
                        ViolationSubscribeUtils.currentStyle(),
                        o0_2.H0(fragment.enterType),
                        "1",
                        subId = fragment.product?.skuId
                    )
                )
            }
        }

        // Runs on every click from a First entry, in both branches, right after the purchase call
        // returns. The 5, the view model's skus and the null argument are passed as given.
        if (fragment.enterType == EnterReporter.EnterType.First) {
            EnterReporter.report(
                fragment.enterType,
                5,
                (fragment.viewModelInstance as StyleEAltViewModel).skus,
                null
            )
        }
    }

}
