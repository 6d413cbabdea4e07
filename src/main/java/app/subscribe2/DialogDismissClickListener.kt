/*
 * Click handler that calls startPurchase(false) on its SubscribeFragment4 and reports no events.
 */
package app.subscribe2

import android.view.View

class DialogDismissClickListener(private val fragment: SubscribeFragment4) : (View) -> Unit{

    override fun invoke(view: View) {
        fragment.startPurchase(false)
        val outTime = SubscribeFragment4.DEFAULT_CODE

    }

}
