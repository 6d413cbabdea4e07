/*
 * Connects edit screens to the shared ArtSession. It swaps picture and sticker elements inside
 * tagged layers of the session canvas, sends blur, clip and segmentation work to a CutoutModel,
 * and fits the session's original bitmap to the view size. Each placement finds a layer by tag,
 * removes any element already under the area tag, builds a replacement sized against the view
 * dimensions, adds it and requests a render. resetBackground and initMask compute a fitted size on
 * the Default dispatcher, store it on the session, then scale the original on the Main dispatcher.
 * Callers get results through callbacks that run inside coroutines launched on Main.
 */
package edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.art.ArtComponent
import app.art.ArtSession
import app.bitmap.BitmapUtils
import cutout.CutoutModel
import edit.cartoon.TouchZoomController
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.PictureElement
import jp.co.cyberagent.android.context.elements.StickerElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Apart from the lazy engine, the state these methods touch lives in the ArtSession singleton, so
 * their changes outlive this view model.
 */
class EditViewModel: ViewModel() {
    val model = ArtSession.getInstance()
    /**
     * Created on first use by blurBitmap, getClippedBitmap or initMask, so placement-only screens
     * never build it.
     */
    private val blurEngine by lazy { CutoutModel() }

    /**
     * index defaults to -1 and goes unchanged to addElement. A null controller or reset set to
     * true drops any zoom and pan.
     */
    fun placePicture(bitmap: Bitmap, map: String, area: String, index: Int = -1, sizeAndFlag: TouchZoomController?, reset: Boolean = false) {
        // A missing tag yields null, so the remove and add calls are skipped while the render is
        // still requested. A tag on some other component type makes the cast throw.
        val layer = model.artCanvas.findByTag(map) as PictureLayer?
        val cartoon = layer?.findByTag<ArtComponent>(area) as PictureElement?
        if (cartoon != null) {
            // Removing the old element first keeps at most one element under each area tag in the
            // layer.
            layer?.removeElement(cartoon)
        }
        val newCartoon = model.createElement(PictureElement::class.java, area)
        newCartoon.setParam("bitmap", bitmap)
        // The quad is centred on the origin: width / model.viewWidth and height / model.viewHeight give
        // the x and y extents.
        val bitmapHalfWidth = bitmap.width / model.viewWidth
        val bitmapHalfHeight = bitmap.height / model.viewHeight
        // Corners go as (x, y) pairs: (-w,-h), (w,-h), (-w,h), (w,h). For example, a 540 px bitmap
        // on a viewWidth of 1080 gives w = 0.5.
        newCartoon.setParam(
            "position", floatArrayOf(
                -bitmapHalfWidth,
                -bitmapHalfHeight,
                bitmapHalfWidth,
                -bitmapHalfHeight,
                -bitmapHalfWidth,
                bitmapHalfHeight,
                bitmapHalfWidth,
                bitmapHalfHeight
            )
        )
        // Otherwise the controller's current matrix is reused, so the new bitmap keeps the
        // position and zoom the user already set.
        if (sizeAndFlag == null || reset) {
            newCartoon.setMatrix(TouchZoomController.IDENTITY_MATRIX)
        } else {
            newCartoon.setMatrix(sizeAndFlag.matrix)
        }
        layer?.addElement(newCartoon, index)
        model.requestRender()
    }

    /**
     * Mirrors placePicture but builds a StickerElement through its own setters.
     */
    fun placeSticker(bitmap: Bitmap, map: String, area: String, index: Int = -1, sizeAndFlag: TouchZoomController?, reset: Boolean = false) {
        val layer = model.artCanvas.findByTag(map) as PictureLayer?
        val sticker = layer?.findByTag<ArtComponent>(area) as StickerElement?
        if (sticker != null) {
            layer?.removeElement(sticker)
        }
        val newSticker = model.createElement(StickerElement::class.java, area)
        newSticker.setBitmap(bitmap)
        val bitmapHalfWidth = bitmap.width / model.viewWidth
        val bitmapHalfHeight = bitmap.height / model.viewHeight
        newSticker.setPosition(
            floatArrayOf(
                -bitmapHalfWidth,
                -bitmapHalfHeight,
                bitmapHalfWidth,
                -bitmapHalfHeight,
                -bitmapHalfWidth,
                bitmapHalfHeight,
                bitmapHalfWidth,
                bitmapHalfHeight,
            )
        )
        if (sizeAndFlag == null || reset) {
            if (sizeAndFlag != null) {
                // Unlike placePicture, a reset here also recentres the controller's imageMatrix,
                // while the element itself still receives the identity matrix.
                sizeAndFlag.imageMatrix = sizeAndFlag.getCenteredMatrix()
            }
            newSticker.setMatrix(TouchZoomController.IDENTITY_MATRIX)
        } else {
            newSticker.setMatrix(sizeAndFlag.matrix)
        }
        layer?.addElement(newSticker, index)
        model.requestRender()
    }

    /**
     * Takes the person as the cut-out screen left it: it becomes the session's mask and the
     * picture of the person layer.
     */
    fun cutOut(bitmap: Bitmap, todo: (Boolean) -> Unit) {
        // The mask is stored on the session before placement, and the callback runs only after the
        // layer has been updated.
        viewModelScope.launch(Dispatchers.Main) {
            model.maskBitmap = bitmap
            // Index 0 inserts the person picture at the front of the layer's element list. The
            // null controller gives it the identity matrix.
            placePicture(bitmap, "layer_mask", "layer_mask_bitmap", 0, null)
            todo(true)
        }
    }

    fun blurBitmap(bitmap: Bitmap, todo: (Bitmap) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            // Radius 25 here, against 10 for the mask edges in initMask.
            val result = blurEngine.blurBitmap(25f, bitmap)
            todo(result)
        }
    }

    fun getClippedBitmap(bitmap: Bitmap, todo: (Bitmap, RectF) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = blurEngine.clipBitmap(bitmap)
            // The pair from clipBitmap is passed through unchanged, bitmap first and rectangle
            // second.
            todo(result.first, result.second)
        }
    }

    /**
     * Unlike the place methods, this returns the removed sticker. When the tag finds nothing, it
     * returns null and requests no render.
     */
    fun takeSticker(map: String, area: String): StickerElement? {
        val layer = model.artCanvas.findByTag(map) as PictureLayer?
        val sticker = layer?.findByTag<ArtComponent>(area) as StickerElement?
        if (sticker != null) {
            layer?.removeElement(sticker)
            model.requestRender()
        }
        return sticker
    }

    fun resetBackground(bitmap: Bitmap, todo: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            val reset = withContext(Dispatchers.Default) {
                val bitmapWidth = bitmap.width.toFloat()
                val bitmapHeight = bitmap.height.toFloat()
                val (mappedWidth, mappedHeight, isWidthFirst) = run {
                    val sourceWidth = model.viewWidth
                    val sourceHeight = model.viewHeight
                    // Picks which side fills the view. Example: a 2000x1000 bitmap has ratio 2,
                    // and a 1080x1920 view has ratio 0.5625. Since 2 ≥ 0.5625, width becomes 1080,
                    // height becomes 1080*1000/2000 = 540, and isWidthFirst is true.
                    if (bitmapWidth / bitmapHeight >= sourceWidth / sourceHeight) {
                        val mappedWidth = sourceWidth.toInt()
                        val mappedHeight = (mappedWidth * bitmapHeight / bitmapWidth).toInt()
                        Triple(mappedWidth, mappedHeight, true)
                    } else {
                        val mappedHeight = sourceHeight.toInt()
                        val mappedWidth = (mappedHeight * bitmapWidth / bitmapHeight).toInt()
                        Triple(mappedWidth, mappedHeight, false)
                    }
                }
                // model.width and model.height are written off the main thread.
                model.width = mappedWidth
                model.height = mappedHeight
                Triple(mappedWidth, mappedHeight, isWidthFirst)
            }
            var (mappedWidth, mappedHeight, isWidthFirst) = reset
            // The fitted size comes from the proportions of the passed bitmap, but the bitmap that
            // gets scaled is the session's original.
            val originBitmap = model.getOriginBitmap()
            val bitmapWidth = originBitmap.width
            val bitmapHeight = originBitmap.height
            // Scales only when the original has a nonzero size that differs from the fitted one. A
            // zero-size or already matching original is used as it is.
            val bitmap =
                if (bitmapWidth != 0 && bitmapHeight != 0 && (bitmapWidth != mappedWidth || bitmapHeight != mappedHeight)) {
                    val matrix = Matrix()
                    matrix.setRectToRect(
                        RectF(
                            0f,
                            0f,
                            bitmapWidth.toFloat(),
                            bitmapHeight.toFloat()
                        ),
                        RectF(
                            0f,
                            0f,
                            mappedWidth.toFloat(),
                            mappedHeight.toFloat()
                        ), Matrix.ScaleToFit.FILL
                    )
                    // Passing true filters the scaled pixels, which smooths the resampling.
                    Bitmap.createBitmap(
                        originBitmap,
                        0,
                        0,
                        bitmapWidth,
                        bitmapHeight,
                        matrix,
                        true
                    )
                } else {
                    originBitmap
                }
            model.resultBitmap = bitmap
            // The caller learns only whether width or height was filled; the fitted size itself is
            // left on the session.
            todo(isWidthFirst)
        }
    }

    /**
     * Builds the scaled background and the person mask in one pass, then reports the fitted size.
     */
    fun initMask(todo: (Int, Int) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            // The original is read on Main before the switch to the Default dispatcher for the
            // size calculation.
            val bitmap = model.originBitmap

            val resize = withContext(Dispatchers.Default) {
                val bitmapWidth = bitmap.width.toFloat()
                val bitmapHeight = bitmap.height.toFloat()
                val (mappedWidth, mappedHeight, isWidthFirst) = run {
                    val sourceWidth = model.viewWidth
                    val sourceHeight = model.viewHeight
                    if (bitmapWidth / bitmapHeight >= sourceWidth / sourceHeight) {
                        val mappedWidth = sourceWidth.toInt()
                        val mappedHeight = (mappedWidth * bitmapHeight / bitmapWidth).toInt()
                        Triple(mappedWidth, mappedHeight, true)
                    } else {
                        val mappedHeight = sourceHeight.toInt()
                        val mappedWidth = (mappedHeight * bitmapWidth / bitmapHeight).toInt()
                        Triple(mappedWidth, mappedHeight, false)
                    }
                }
                model.width = mappedWidth
                model.height = mappedHeight
                Triple(mappedWidth, mappedHeight, isWidthFirst)
            }
            var (mappedWidth, mappedHeight, isWidthFirst) = resize
            val originBitmap = model.getOriginBitmap()
            val bitmapWidth = originBitmap.width
            val bitmapHeight = originBitmap.height
            val resizeBitmap =
                if (bitmapWidth != 0 && bitmapHeight != 0 && (bitmapWidth != mappedHeight || bitmapHeight != mappedWidth)) {
                    val matrix = Matrix()
                    matrix.setRectToRect(
                        RectF(
                            0f,
                            0f,
                            bitmapWidth.toFloat(),
                            bitmapHeight.toFloat()
                        ),
                        RectF(
                            0f,
                            0f,
                            mappedWidth.toFloat(),
                            mappedHeight.toFloat()
                        ), Matrix.ScaleToFit.FILL
                    )
                    Bitmap.createBitmap(
                        originBitmap,
                        0,
                        0,
                        bitmapWidth,
                        bitmapHeight,
                        matrix,
                        true
                    )
                } else {
                    originBitmap
                }

            // Segmentation runs on the full-size original. Only the second value of the pair is
            // used as the mask.
            val mask = blurEngine.segmentBitmap(model.originBitmap).second
            // The mask is resized to the fitted size so it lines up with the scaled picture pixel
            // for pixel. It is then given a background colour and blurred with radius 10.
            val blurBitmap =
                BitmapUtils.withBackgroundColor(BitmapUtils.resizeBitmap(mask, mappedWidth, mappedHeight)).let { bitmap ->
                    blurEngine.blurBitmap(10f, bitmap)
                }
            // Keep the resized picture only where the blurred mask is drawn
            val porterDuffMode = PorterDuff.Mode.SRC_IN
            // Sized from the scaled picture, with ARGB_8888 so the transparent areas outside the
            // mask keep their alpha.
            val result =
                Bitmap.createBitmap(resizeBitmap.width, resizeBitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint()
            paint.isAntiAlias = true
            // The blurred mask is drawn first as the destination. SRC_IN then keeps source pixels
            // only where that destination has alpha.
            canvas.drawBitmap(blurBitmap, 0f, 0f, paint)
            val xfermode = PorterDuffXfermode(porterDuffMode)
            paint.xfermode = xfermode
            canvas.drawBitmap(resizeBitmap, 0f, 0f, paint)
            // resultBitmap keeps the whole scaled picture, while maskBitmap holds only the masked
            // copy.
            model.resultBitmap = resizeBitmap
            model.maskBitmap = result
            // The callback receives the fitted width and height that were also written to the
            // session.
            todo(mappedWidth, mappedHeight)
        }
    }
}
