/*
 * Maps a permission name to the label shown in PermissionDelegate's settings dialog, reading the
 * strings from the delegate's activity.
 */
package app.permission

import android.Manifest
import com.telnovan.cam.cartoon.R
import kotlin.jvm.internal.Lambda

class PermissionLabelFunction(private val delegate: PermissionDelegate) : Lambda<String>(1),
    Function1<String, String> {
    override fun invoke(permission: String): String {
        // WRITE_EXTERNAL_STORAGE and READ_MEDIA_IMAGES share the storage label;
        // READ_EXTERNAL_STORAGE and any other permission get no label text.
        return when (permission) {
            Manifest.permission.CAMERA -> delegate.activity.getString(R.string.permission_camera)
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> delegate.activity.getString(R.string.permission_storage)
            Manifest.permission.READ_MEDIA_IMAGES -> delegate.activity.getString(R.string.permission_storage)
            else -> ""
        }
    }
}
