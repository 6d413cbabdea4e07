/*
 * Drives CameraActivity through Robolectric with native graphics. One test grants camera and
 * media-image permissions, switches the lens, turns on the torch, takes a picture and checks the
 * result the activity finishes with. The other test denies storage and checks the toast. Views are
 * found by id and tapped, and the main looper is idled after each tap so that posted work runs.
 */
package editjobs

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.TorchState
import app.ServerFirst
import com.telnovan.cam.R
import com.telnovan.cam.home.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The camera screen: lens switch and torch, then a shot written to the image folder and handed back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraJobTest : ServerFirst() {

    @Test
    fun shotIsWrittenAndReturnedWithTheLens() {
        // The permissions are granted before the activity is built, so setup already finds them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES
        )
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertNotNull(camera.imageCapture)

        camera.findViewById<View>(R.id.camera_turn).performClick()
        ShadowLooper.idleMainLooper()
        // One tap of the switch ends on the back lens.
        assertEquals(CameraSelector.LENS_FACING_BACK, camera.cameraFacing)
        camera.findViewById<View>(R.id.camera_light).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(TorchState.ON, camera.cameraInfo!!.torchState.value)

        camera.findViewById<View>(R.id.camera_take_pic).performClick()
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about 5 s in all, allow
        // the capture to finish the activity. Once the activity is finishing, the remaining rounds
        // return at once.
        repeat(100) {
            if (camera.isFinishing) return@repeat
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        assertTrue(camera.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val result = shadowOf(camera).resultIntent
        // The lens in use is returned under the CameraSelector extra; -1 would mean the extra is
        // missing.
        assertEquals(CameraSelector.LENS_FACING_BACK, result.getIntExtra("CameraSelector", -1))
        val shot = File(result.data!!.path!!)
        assertTrue(shot.name.startsWith("IMG_"))
        // The file named by the result URI's path must decode as an image.
        assertNotNull(BitmapFactory.decodeFile(shot.path))
    }

    @Test
    fun deniedStorageShowsTheToastAndTakesNoShot() {
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // Each storage permission is marked as one that needs a rationale before the shot is
        // tapped.
        CameraActivity.storagePermissions.forEach { shadowOf(camera.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        camera.findViewById<View>(R.id.camera_take_pic).performClick()
        val request = shadowOf(camera).lastRequestedPermission
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { -1 })
        assertEquals(camera.getString(R.string.no_permission_storage), ShadowToast.getTextOfLatestToast())
        // The denied request leaves the camera screen open.
        assertTrue(!camera.isFinishing)
    }
}
