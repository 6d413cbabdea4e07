/*
 * Click handler that runs SubscribeFragment2.handleContinue on its fragment and then, only when
 * the entry is First, reports code 5 with the view model's SKUs and a null extra.
 */
package app.subscribe2

import android.view.View
import app.stats.EnterReporter
import app.subscribe3.SubscribeViewModel

class RetentionCloseClickListener(
    private val fragment: SubscribeFragment2
) : (View) -> Unit {

    override fun invoke(view: View) {
        SubscribeFragment2.handleContinue(fragment)

        if (fragment.enterType == EnterReporter.EnterType.First) {
            EnterReporter.report(
                fragment.enterType,
                5,
                (fragment.viewModel as SubscribeViewModel).getSkus(),
                null
            )
        }
    }
}
