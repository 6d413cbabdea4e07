package app.edit.callbacks

import androidx.lifecycle.Observer
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.edit.view.EditActivity

/**
 * A subscribe page opened from an edit entry was closed: if the user subscribed there, the blur
 * over the paid result is lifted.
 */
class EnterTypeObserver(private val editActivity: EditActivity) : Observer<EnterReporter.EnterType> {
    override fun onChanged(value: EnterReporter.EnterType) {
        if (value.name.startsWith("Edit") && SubscribeLauncher.isSubscribed()) {
            editActivity.hideSubscribeBlur()
        }
    }
}
