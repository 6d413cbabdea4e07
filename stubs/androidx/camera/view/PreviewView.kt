// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout
import androidx.camera.core.Preview

/**
 * Shows the camera picture. The stand-in device draws nothing here; it reports its laid-out size
 * to the preview it is given to, which is the size of the pictures taken.
 */
class PreviewView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { Size(width, height) }
}
