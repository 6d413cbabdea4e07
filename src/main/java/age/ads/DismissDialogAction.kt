/*
 * Callback that ends the loading state, hides the loading dialog and moves on to the permission
 * request.
 */
package age.ads

import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity

class DismissDialogAction(private val activity: DortaDexStartActivity) : () -> Unit {
    override fun invoke() {
        activity.isClosing = false
        activity.loadingDialog.value.dismiss()
        activity.requestPermissions(DortaDexStartActivity.REQUIRED_PERMISSIONS)
    }
}
