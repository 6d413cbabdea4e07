/*
 * Maps a permission name to a localized label for the settings dialog: storage and media-images
 * share one label, camera has its own, and any other name becomes an empty string.
 */
package app.ui

import android.Manifest
import com.telnovan.cam.cartoon.R

class PermissionLabelMapper(private val permissionDelegate: PermissionDelegate) : (String) -> String {
    override fun invoke(p: String) = when (p) {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_MEDIA_IMAGES-> {
            permissionDelegate.activity.getString(R.string.permission_storage)
        }
        Manifest.permission.CAMERA -> {
            permissionDelegate.activity.getString(R.string.permission_camera)
        }
        else -> ""
    }
}
