package app.edit.callbacks

import androidx.lifecycle.Observer
import app.common.LogUtils
import com.telnovan.cam.splash.SplashActivity
import tracking.Tracker

/**
 * The splash screen's buy-type observer: when the install's buy type is known, the splash's data
 * step is ready. Only true acts, and nothing resets the flag.
 */
class BuyTypeObserver(private val activity: SplashActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value) {
            LogUtils.log(
                "SplashViewModel",
                "买量发生变化, userType:" + Tracker.getInstance().useType + ", channelType:" + Tracker.getInstance().useInfo
            )
            activity.viewModel.dataReady = true
        }
    }
}
