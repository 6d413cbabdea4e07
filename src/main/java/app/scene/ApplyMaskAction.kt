/*
 * Runs once a clipped mask rectangle is known. It has the fragment's background processor apply a
 * background at the calculated size, stores the mask bitmap on the edit activity, and then hands
 * the rectangle to the activity's GL view along with a follow-up ApplySceneResultAction wrapped in
 * a CompletionAction. personInfo and bgBitmap are holders shared with the caller, so the branch
 * taken depends on whether personInfo was filled before.
 */
package app.scene

import android.graphics.Bitmap
import android.graphics.RectF
import app.overlay.CompletionAction
import app.resource2.PersonInfo
import com.telnovan.cam.R
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import kotlin.jvm.internal.Ref

class ApplyMaskAction(
    private val personInfo: Ref.ObjectRef<PersonInfo?>,
    private val calculatedWidth: Int,
    private val calculatedHeight: Int,
    private val sceneFragment: SceneFragment,
    private val bgResult: Bitmap,
    private val isBaseOnWidth: Boolean,
    private val bgBitmap: Ref.ObjectRef<Bitmap?>,
    private val maskBitmap: Bitmap,
    private val fgBitmap: Bitmap,
    private val bgForegroundTag: String,
    private val bgForegroundIntensity: Int,
    private val maskForegroundTag: String,
    private val maskForegroundIntensity: Int,
    private val onDone: (() -> Unit)?,
    private val isVip: Boolean,
    private val fromTheme: Boolean
) : (RectF) -> Unit {

    override fun invoke(maskClippedRectF: RectF) {

        // Step 1: 准备 personInfo
        if (personInfo.element == null) {
            // Filling the shared holder here, from two zeros and the calculated size, makes any
            // later invocation with the same holder take the else branch; this first pass uses
            // bgResult as its source.
            personInfo.element = PersonInfo(0, 0, calculatedWidth, calculatedHeight)
            sceneFragment.backgroundProcessor.applyBackground(
                context = sceneFragment.editActivity,
                backgroundSrc = bgResult,
                maskRectF = maskClippedRectF,
                maskImageSize = personInfo.element,
                expectedWidth = calculatedWidth,
                expectedHeight = calculatedHeight,
                isBaseOnWidth
            )
        } else {
            // With personInfo already set, the source is whatever bitmap the shared bgBitmap
            // holder has at this moment, not bgResult.
            sceneFragment.backgroundProcessor.applyBackground(
                context = sceneFragment.editActivity,
                backgroundSrc = bgBitmap.element,
                maskRectF = maskClippedRectF,
                maskImageSize = personInfo.element,
                expectedWidth = calculatedWidth,
                expectedHeight = calculatedHeight,
                isBaseOnWidth
            )
        }

        sceneFragment.editActivity?.maskBitmap = maskBitmap

        // Step 2: 后续处理
        val callback = ApplySceneResultAction(
            sceneFragment,
            bgResult,
            calculatedWidth,
            calculatedHeight,
            fgBitmap,
            bgForegroundTag,
            bgForegroundIntensity,
            maskForegroundTag,
            maskForegroundIntensity,
            onDone, isVip, fromTheme
        )

        // Nothing runs when editActivity is null; otherwise the !! throws if the layout has no
        // glx_view.
        sceneFragment.editActivity?.let { activity ->
            activity.findViewById<GLXSurfaceView>(R.id.glx_view)!!.apply {
                s("layer_mask_bitmap", maskClippedRectF)
                // Both calls get the same layer key and rectangle; only this one is handed the
                // callback, through CompletionAction.
                j(
                    "layer_mask_bitmap",
                    maskClippedRectF,
                    CompletionAction(callback)
                )
            }
        }
    }
}
