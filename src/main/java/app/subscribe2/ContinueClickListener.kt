package app.subscribe2

import android.view.View

/**
 * Continue on the Normal page: buys the first listed plan, or, while no plan is listed yet,
 * queries the plans and buys the first.
 */
class ContinueClickListener(private val fragment: NormalSubscribeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val activity = fragment.requireActivity()
        if (fragment.products.isNotEmpty()) {
            fragment.viewModel.startPurchase(activity, fragment.enterType, fragment.products[0], fragment.resourceId)
        } else {
            fragment.viewModel.queryAndPurchase(activity, fragment.enterType, fragment.resourceId, null)
        }
    }
}
