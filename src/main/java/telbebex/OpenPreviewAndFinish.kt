/*
 * Run after the result-interaction ad: it dismisses the loading dialog that ResultAgainClick
 * showed, opens the camera preview screen, and finishes the result screen so Back does not return
 * to it.
 */
package telbebex

import android.content.Intent
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity

internal class OpenPreviewAndFinish(private val activity: TelbeBexActivity) : () -> Unit {

    override fun invoke() {
        with(TelbeBexActivity) {
            activity.loadingDialog.dismiss()
            activity.startActivity(Intent(activity, DortaDexCameraPreviewActivity::class.java))
            activity.finish()
        }
    }
}
