/*
 * Runs once the mask's clipped rectangle is known. It positions the person layer, pushes the mask
 * bitmap to the edit activity and shows the mask element cover on the GL surface. It hands that
 * cover an ApplySceneAction that carries the background, foreground, filter settings and onDone
 * onward. The Ref.ObjectRef fields are shared holders, so a PersonInfo created here is seen by
 * anything else holding the same ref.
 */
package app.scene

import android.graphics.Bitmap
import android.graphics.RectF
import app.resource2.PersonInfo
import app.render.InvokeCallbackAction
import com.telnovan.cam.R
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import kotlin.jvm.internal.Ref

/**
 * 蒙版裁剪回调
 */
class MaskClipCallback(
    private val personInfo: Ref.ObjectRef<PersonInfo>,
    private val calculatedWidth: Int,
    private val calculatedHeight: Int,
    private val fragment: SceneFragment,
    private val bgResult: Bitmap,
    private val isBaseOnWidth: Boolean,
    private val bgBitmap: Ref.ObjectRef<Bitmap>,
    private val maskBitmap: Bitmap,
    private val fgBitmap: Bitmap?,
    private val bgForegroundTag: String,
    private val bgForegroundIntensity: Int,
    private val maskForegroundTag: String,
    private val maskForegroundIntensity: Int,
    private val onDone: (() -> Unit)?,
    private val isVip: Boolean,
    private val fromTheme: Boolean
) : Function1<RectF, Unit> {
    override fun invoke(maskClippedRectF: RectF) {
        // On the first pass there is no person info yet. One is built from zeros and the
        // calculated size, for example PersonInfo(0, 0, 1080, 1440), and the fresh bgResult is
        // used. Later passes keep the existing info and use the current bgBitmap.element.
        if (personInfo.element == null) {
            personInfo.element = PersonInfo(0, 0, calculatedWidth, calculatedHeight)
            fragment.viewModel.updateLayerMatrix(
                fragment.editActivity, bgResult,
                maskClippedRectF, personInfo.element,
                calculatedWidth, calculatedHeight, isBaseOnWidth
            )
        } else {
            fragment.viewModel.updateLayerMatrix(
                fragment.editActivity, bgBitmap.element,
                maskClippedRectF, personInfo.element,
                calculatedWidth, calculatedHeight, isBaseOnWidth
            )
        }
        // If editActivity is null, only the layer matrix update above takes effect, and the mask
        // and cover steps are skipped.
        fragment.editActivity?.updateMask(maskBitmap)
        fragment.editActivity?.let {
            val action = ApplySceneAction(
                fragment,
                bgResult,
                calculatedWidth,
                calculatedHeight,
                fgBitmap,
                bgForegroundTag,
                bgForegroundIntensity,
                maskForegroundTag,
                maskForegroundIntensity,
                onDone,
                isVip,
                fromTheme
            )
            val glxView = it.findViewById<GLXSurfaceView>(R.id.glx_view)
            // Both calls use the same element key, so the cover is drawn over the rectangle just
            // assigned. ApplySceneAction is not run here; it is handed to the cover call wrapped
            // in InvokeCallbackAction.
            glxView.setElementRect("layer_mask_bitmap", maskClippedRectF)
            glxView.showElementCover("layer_mask_bitmap", maskClippedRectF, InvokeCallbackAction(action))
        }
    }
}
