/*
 * Shows a short toast with the unfinished-ad message; AdCallbackListener posts it through
 * AppExecutor.runOnUiThread when an ad closes without completing.
 */
package age.ads

import android.widget.Toast
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity

class ToastOnAdFailure(private val activity: DortaDexStartActivity) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
            activity,
            activity.getString(R.string.unlock_ad_video_back_with_no_finished),
            Toast.LENGTH_SHORT
        ).show()
    }
}
