/*
 * Closes the loading dialog, opens the camera preview and finishes the result activity, so going
 * back does not return to this result.
 */
package app.dortadex.result

import android.content.Intent
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import kotlin.jvm.internal.Lambda

class ReturnToCameraAction(private val activity: TelbeBexActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.loadingDialog.dismiss()
        val intent = Intent(activity, DortaDexCameraPreviewActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }
}
