/*
 * Continue click handler with the same steps as RetentionCloseClickListener: handleContinue runs
 * first, and the report with code 5 and the view model's SKUs is sent only for First entries.
 */
package app.subscribe2

import android.view.View
import app.stats.EnterReporter
import app.subscribe3.SubscribeViewModel

class RetentionContinueListener(
    private val fragment: SubscribeFragment2
) : (View) -> Unit {
    override fun invoke(v: View) {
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
