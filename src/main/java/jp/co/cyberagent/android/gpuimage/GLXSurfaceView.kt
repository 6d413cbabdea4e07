/*
 * Keeps GL-rendered editing elements and their on-screen border overlays in step, and turns short
 * taps into element selection. Each element tag gets a TouchZoomController in elementMoveHelper
 * and a border layout inside coverFl. Touch events go to the controller for
 * artDocument.currentTag, which reports back through onTransformChanged: the matrix is written
 * onto the matching canvas element, a render is requested, and applyElementTransform moves, scales
 * and rotates the overlay to match. A tap instead hit-tests the overlays according to selectType,
 * rewrites currentTag, tagHistory and layerQueue, and then dispatchSelectAction decides which
 * overlay is shown. The view must be created with an EditActivity context, and coverFl must be
 * assigned before any overlay is shown or a tap is handled.
 */
package jp.co.cyberagent.android.gpuimage

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.art.ArtComponent
import app.art.ArtSession
import app.common.LogUtils
import app.render.MaskMirrorCallback
import app.render.ResizeCoverTask
import app.render.ShowCoverTask
import app.render.StickerMirrorCallback
import app.context.AppContext
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.edit.view.EditActivity
import edit.cartoon.FadeInLauncherMode0
import edit.cartoon.FadeInLauncherMode1
import edit.cartoon.MaskEffectController
import edit.cartoon.MaskElementCallback
import edit.cartoon.TouchZoomController
import java.util.concurrent.ConcurrentLinkedQueue
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.PictureElement
import jp.co.cyberagent.android.context.elements.StickerElement
import editing.SubjectType
import app.sticker.StickerItem
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Acts as the TransformListener of every controller made in createElementMoveHelper, so any pan,
 * zoom or rotate on a tracked element comes back through onTransformChanged.
 */
class GLXSurfaceView : GLSurfaceView, TouchZoomController.TransformListener {
    /**
     * Shared session state: currentTag names the selected element and tagHistory names its layer.
     * Both are read by the transform, touch and selection code below and written by the tap
     * handling.
     */
    val artDocument: ArtSession = ArtSession.getInstance()
    /**
     * The context is cast when the view is constructed, so inflating this view under any context
     * that is not an EditActivity throws a ClassCastException.
     */
    var editActivity: EditActivity = context as EditActivity
    /**
     * Container for all border overlays. It is read by showElementCover, removeElementCover and
     * the tap handling, so it must be set before any of them runs.
     */
    lateinit var coverFl: FrameLayout
    /**
     * Overlay for the background picture. Unlike the three below, findElementLayout and
     * setElementLayout never return or set it; it is only shown, hidden and hit-tested here.
     */
    var backgroundLayout: ConstraintLayout? = null
    /**
     * Overlays for the fixed element tags. They are null until one is stored through
     * setElementLayout, and they are read back through findElementLayout.
     */
    var maskLayout: ConstraintLayout? = null
    var atmosphereLayout: ConstraintLayout? = null
    var syvaVexLayout: ConstraintLayout? = null
    /**
     * Bounds of each fixed element's clipped bitmap, stored by setElementRect.
     * applyElementTransform uses their centres to offset the overlay from the canvas centre.
     */
    var maskRect: RectF? = null
    var atmosphereRect: RectF? = null
    var syvaVexRect: RectF? = null
    /**
     * The controller is built from editActivity on first access only, so a view that never
     * transforms or taps never creates it.
     */
    private val controllerLazy = lazy { MaskEffectController(editActivity) }
    private val elementEventController get() = controllerLazy.value
    /**
     * Chooses which hit test a short tap runs in onTouchEvent, and whether dispatchSelectAction
     * runs the fade-in listeners (Normal only).
     */
    var selectType = SelectType.Normal
    /**
     * One controller per element tag. A newer call to createElementMoveHelper replaces the old
     * entry, and only the entry whose key equals artDocument.currentTag receives touch events.
     */
    val elementMoveHelper = HashMap<String, TouchZoomController>()
    /**
     * One StickerItem (tag, overlay layout, rect) per sticker overlay created in showElementCover.
     * Lookups use find, so the first item with a tag wins, and tap hit-testing walks the queue in
     * insertion order.
     */
    var stickerItemList = ConcurrentLinkedQueue<StickerItem>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    /**
     * The matrix target is chosen by two values: tagHistory picks the layer and the controller's
     * currentTag picks the element inside it. The overlay update afterwards is keyed by
     * artDocument.currentTag instead.
     */
    override fun onTransformChanged(helper: TouchZoomController) {
        val controller = elementEventController
        val values = helper.matrix
        val session = controller.viewModel
        // A null history becomes the empty string, which falls into the else branch.
        val layerTag = session.tagHistory.value ?: ""
        val currentTag = session.currentTag
        when (layerTag) {
            "layer_mask" -> {
                // Mask and background elements are PictureElements; every other branch treats the
                // target as a StickerElement.
                val layer = controller.viewModel.artCanvas.findByTag<ArtComponent>(layerTag) as PictureLayer?
                val element = layer?.findByTag<ArtComponent>(currentTag) as PictureElement?
                element?.setMatrix(values)
            }

            "layer_cosplay" -> {
                // A sticker may live either in the cosplay layer or in the mask layer, so a miss
                // in the first falls back to the second. The add button below uses the same
                // two-step lookup.
                val layer = controller.viewModel.artCanvas.findByTag<ArtComponent>(layerTag) as PictureLayer?
                var element = layer?.findByTag<ArtComponent>(currentTag) as StickerElement?
                if (element == null) {
                    val maskLayer =
                        controller.viewModel.artCanvas.findByTag<ArtComponent>("layer_mask") as PictureLayer?
                    element = maskLayer?.findByTag<ArtComponent>(currentTag) as StickerElement?
                }
                element?.setMatrix(values)
            }

            "layer_double_exposure" -> {
                // Double exposure ignores currentTag and applies the same matrix to every
                // StickerElement in the layer.
                val layer = controller.viewModel.artCanvas.findByTag<PictureLayer>(layerTag)
                for (element in layer?.elements.orEmpty().filterIsInstance<StickerElement>()) {
                    element.setMatrix(values)
                }
            }

            "layer_background" -> {
                val layer = controller.viewModel.artCanvas.findByTag<ArtComponent>(layerTag) as PictureLayer?
                val element = layer?.findByTag<ArtComponent>(currentTag) as PictureElement?
                element?.setMatrix(values)
            }

            else -> {
                val layer = controller.viewModel.artCanvas.findByTag<ArtComponent>(layerTag) as PictureLayer?
                val element = layer?.findByTag<ArtComponent>(currentTag) as StickerElement?
                element?.setMatrix(values)
            }
        }
        // The matrix change only reaches the screen once a new frame is rendered, so the render
        // request comes before the overlay is realigned.
        controller.viewModel.requestRender()
        // The rect lookup below mirrors findElementLayout tag for tag. The fixed tags use the
        // stored rect fields; any other tag uses the rect of its StickerItem.
        val elementTag = artDocument.currentTag
        val layout = findElementLayout(elementTag)
        val rect = when (elementTag) {
            "layer_mask_bitmap" -> maskRect
            "layer_double_exposure_bitmap" -> syvaVexRect
            "layer_atmosphere_bitmap" -> atmosphereRect
            else -> stickerItemList.find { it.tag == elementTag }?.rect
        }
        // This does nothing when no controller is registered for elementTag, so the overlay stays
        // where it was.
        applyElementTransform(
            layout,
            rect,
            elementTag
        )
    }

    /**
     * 切换/获取某个图片组件的容器layout
     */
    fun findElementLayout(elementTag: String?) = when (elementTag) {
        "layer_mask_bitmap" -> maskLayout
        "layer_double_exposure_bitmap" -> syvaVexLayout
        "layer_atmosphere_bitmap" -> atmosphereLayout
        else -> stickerItemList.find { it.tag == elementTag }?.layout
    }

    /**
     * The controller is sized from the session's view size, not this view's current size; later
     * size changes reach it through onSizeChanged.
     */
    fun createElementMoveHelper(elementTag: String): TouchZoomController {
        val helper = TouchZoomController()
        helper.setViewSize(artDocument.viewWidth.toInt(), artDocument.viewHeight.toInt())
        elementMoveHelper[elementTag] = helper
        // Registering this view as listener is what routes the controller's matrix changes into
        // onTransformChanged.
        elementMoveHelper[elementTag]?.listener = this
        return helper
    }

    /**
    获取 mask 容器layout 缩放到合适的比例，显示在画布上
     */
    fun showElementCover(elementTag: String, rect: RectF, callback: () -> Unit) {
        // There are two paths. With no overlay yet, a bordered layout is inflated, wired and added
        // to coverFl. With an existing overlay, it is only resized. Both paths finish by posting a
        // task that runs after the layout pass and receives the caller's callback.
        var element = findElementLayout(elementTag)
        if (element == null) {
            // The controller is created first so the iv_move touch listener below can capture it.
            val helper = createElementMoveHelper(elementTag)
            element = View.inflate(
                AppContext.get(),
                R.layout.layout_cover_border,
                null
            ) as ConstraintLayout
            val w = rect.width().toInt()
            val h = rect.height().toInt()

            // The border adds 40 times the display density to each side, rounded by adding 0.5
            // before truncating. Example: density 2.75 gives 110.5, then 110, so a 300x200 rect
            // yields a 410x310 overlay.
            val widthPixels = 40f
            val density = Resources.getSystem().displayMetrics.density
            val valWidth = w + (density * widthPixels + 0.5f).toInt()
            val valHeight = h + (widthPixels * density + 0.5f).toInt()

            val layoutParams = ConstraintLayout.LayoutParams(valWidth, valHeight)
            // The overlay starts invisible, and so does iv_move. Visibility is later driven by
            // hideAllLayers, the selection code and setElementIconsVisible.
            element.visibility = View.INVISIBLE
            coverFl.addView(element, layoutParams)

            element.findViewById<ImageView>(R.id.iv_move)?.visibility = View.INVISIBLE
            // This only flags dragging, and only while setElementIconsVisible has enabled touch.
            // Returning false leaves the event unconsumed, so the gesture is not swallowed by the
            // icon.
            element.findViewById<ImageView>(R.id.iv_move)
                ?.setOnTouchListener { _, _ ->
                    if (helper.touchEnabled) {
                        helper.dragging = true
                    }
                    false
                }
            // The mask overlay gets cutout and mirror buttons. Every other tag is treated as a
            // sticker and gets delete, add and mirror buttons, plus a StickerItem entry.
            if (elementTag == "layer_mask_bitmap") {
                element.findViewById<ImageView>(R.id.iv_cutout)?.visibility = View.VISIBLE
                // Each button listener returns true so the view keeps receiving the gesture up to
                // ACTION_UP, which is the only action that fires the button.
                element.findViewById<ImageView>(R.id.iv_cutout)
                    ?.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            editActivity.cutoutCallback?.invoke()
                        }
                        true
                    }
                element.findViewById<ImageView>(R.id.iv_mirror)?.visibility = View.INVISIBLE
                element.findViewById<ImageView>(R.id.iv_mirror)
                    ?.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            editActivity.onCoverAction()
                            // The mirror refresh is for the mask layer (true), reported through
                            // MaskMirrorCallback; the sticker mirror below passes false with
                            // StickerMirrorCallback.
                            elementEventController.refreshMaskLayer(true, MaskMirrorCallback(this))
                        }
                        true
                    }
            } else {
                // ConcurrentLinkedQueue.add always returns true, so the session counter goes up
                // once for every sticker overlay created here.
                if (stickerItemList.add(
                        StickerItem(
                            elementTag,
                            element,
                            rect,
                        )
                    )
                ) {
                    LogUtils.log("GLXSurfaceView", "add: $elementTag")
                    LogUtils.log(
                        "GLXSurfaceView",
                        "stickerCount: " + artDocument.counter.incrementAndGet()
                    )
                }
                element.findViewById<ImageView>(R.id.iv_delete)?.visibility = View.VISIBLE
                element.findViewById<ImageView>(R.id.iv_delete)
                    ?.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            editActivity.onCoverAction()
                            // The element to delete is taken from the controller's currentTag at
                            // release time, not from the tag this overlay was built for. It is
                            // removed from the cosplay layer, or from the mask layer if the
                            // cosplay layer has no such element.
                            val controller = elementEventController
                            val tag = controller.viewModel.currentTag
                            editActivity.removeElement(tag)
                            if (removeLayerElement("layer_cosplay", tag) == null) {
                                removeLayerElement("layer_mask", tag)
                            }
                            // drop sticker items whose cover layout is no longer attached
                            val iterator = stickerItemList.iterator()
                            // An item whose layout is null also counts as detached, because a null
                            // layout makes the parent check null. The counter is decremented only
                            // when remove succeeds, so an item already taken out elsewhere is not
                            // counted twice.
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                if (item.layout?.parent == null && stickerItemList.remove(item)) {
                                    val count = artDocument.counter.decrementAndGet()
                                    LogUtils.log("GLXSurfaceView", "特殊情况矫正数据，stickerCount: $count")
                                }
                            }
                            // Called after the queue cleanup, so the activity sees the corrected
                            // sticker list.
                            editActivity.onStickerDeleted()
                        }
                        true
                    }
                element.findViewById<ImageView>(R.id.iv_add)?.visibility = View.VISIBLE
                element.findViewById<ImageView>(R.id.iv_add)
                    ?.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            // The resource id is the text after the last underscore. For example,
                            // "sticker_12" gives "12"; a tag with no underscore gives the whole
                            // tag.
                            val resourceId = elementTag.split('_').last()
                            val controller = elementEventController
                            val stickerLayer =
                                controller.viewModel.artCanvas.findByTag<ArtComponent>("layer_cosplay") as PictureLayer?
                            var sticker =
                                stickerLayer?.findByTag<ArtComponent>(controller.viewModel.currentTag) as StickerElement?
                            if (sticker == null) {
                                val maskLayer =
                                    controller.viewModel.artCanvas.findByTag<ArtComponent>("layer_mask") as PictureLayer?
                                sticker =
                                    maskLayer?.findByTag<ArtComponent>(controller.viewModel.currentTag) as StickerElement?
                            }
                            if (sticker != null) {
                                // A sticker without a "bitmap" parameter is not duplicated.
                                val bitmap = sticker.getParam<Bitmap>("bitmap")
                                if (bitmap != null) {
                                    // The boolean passed on is true when the current tag contains
                                    // "layer_mask_bitmap", and false otherwise.
                                    if (controller.viewModel.currentTag.contains("layer_mask_bitmap")) {
                                        editActivity.addCosplayElement(bitmap, true, resourceId)
                                    } else {
                                        editActivity.addCosplayElement(bitmap, false, resourceId)
                                    }
                                }
                            }
                        }
                        true
                    }
                element.findViewById<ImageView>(R.id.iv_mirror)?.visibility = View.INVISIBLE
                element.findViewById<ImageView>(R.id.iv_mirror)
                    ?.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            editActivity.onCoverAction()
                            elementEventController.refreshMaskLayer(false, StickerMirrorCallback(this))
                        }
                        true
                    }
            }
            // Posting defers the work to the view's message queue, so it runs after the addView
            // above has been handled rather than during this call.
            element.post(ShowCoverTask(this, element, rect, elementTag, callback))
        } else {
            // Resize path: the same 40-times-density border is added to the new rect size. If the
            // layout has no params, nothing is resized, but the task is still posted.
            val layoutParams = element.layoutParams
            val w = rect.width().toInt()
            val h = rect.height().toInt()
            val widthPixels = 40
            val density = Resources.getSystem().displayMetrics.density

            layoutParams?.width = w + (widthPixels * density + 0.5f).toInt()
            layoutParams?.height = h + (widthPixels * density + 0.5f).toInt()


            element.requestLayout()

            // requestLayout comes first so the posted task runs after the new size has been
            // applied.
            element.post(ResizeCoverTask(this, element, rect, elementTag, callback))
        }
    }

    /**
     * The touch point is local to this view, so the top-left of globalRect is added to move it
     * into the same screen coordinates as rect. The comparisons are strict, so edge points miss.
     * An empty Rect (for example, from a null layout that never filled it) can never contain a
     * point.
     */
    fun isPointInside(
        rect: Rect,
        x: Float,
        y: Float,
        globalRect: Rect
    ): Boolean {
        val offsetY = globalRect.top
        val offsetX = globalRect.left
        // Example: globalRect has left 0 and top 200; a tap at (100, 50) is tested as (100, 250).
        return (rect.left < x + offsetX && rect.right > x + offsetX
                && rect.top < y + offsetY && rect.bottom > y + offsetY)
    }

    /**
     * Places the overlay so its centre follows the controller's image matrix. The rect's offset
     * from the canvas centre is scaled and rotated the same way, then the view's scale and
     * rotation are set. Scale and rotation use the view's pivot, which defaults to its centre.
     */
    fun applyElementTransform(view: View?, rect: RectF?, elementTag: String) {
        val sizeAndFlag = elementMoveHelper[elementTag] ?: return
        val matrixScale =
            TouchZoomController.getScale(sizeAndFlag.imageMatrix)
        val values = FloatArray(9)
        sizeAndFlag.imageMatrix.getValues(values)
        // The rotation is read back from the matrix and converted to the clockwise degrees
        // View.rotation expects. For a 90-degree matrix, MSCALE_X is 0 and MSKEW_X is -1; atan2
        // gives -90, which is negated to 90.
        val rotation = -(atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI)).toFloat()
        val transX = values[Matrix.MTRANS_X]
        val transY = values[Matrix.MTRANS_Y]
        // With a null rect the centre counts as (0, 0), so the offset becomes minus half the
        // canvas size times the scale.
        val centerX = rect?.centerX() ?: 0f
        val centerY = rect?.centerY() ?: 0f
        val offsetX = (centerX - artDocument.width / 2) * matrixScale
        val offsetY = (centerY - artDocument.height / 2) * matrixScale
        // The view's width and height are Ints here, so the halving truncates. Example: transX 540
        // with width 411 gives left 540 - 205 = 335.
        val left = transX - (view?.width ?: 0) / 2
        val top = transY - (view?.height ?: 0) / 2
        val radians = rotation / 180 * Math.PI
        // The centre offset is rotated by the same angle as the element. Example: offset (150, 0)
        // at 90 degrees becomes about (0, 150), so the overlay centre sits 150 px below the
        // translation point.
        val dx = (offsetX * cos(radians) - offsetY * sin(radians)).toFloat()
        val dy = (offsetX * sin(radians) + offsetY * cos(radians)).toFloat()
        view?.x = left + dx
        view?.y = top + dy
        view?.scaleX = matrixScale
        view?.scaleY = matrixScale
        view?.rotation = rotation
    }

    /**
     * Acts only on the layer names "layer_mask", "layer_global" and "layer_background"; any other
     * tagHistory value changes nothing here. In Normal mode, a listener is attached to the layer's
     * first element, and area-select clicks are turned off. In any other mode, overlay visibility
     * is set directly.
     */
    fun dispatchSelectAction() {
        when (artDocument.tagHistory.value) {
            "layer_mask" -> {
                if (selectType == SelectType.Normal) {
                    elementEventController.areaSelectView.canClick = false
                    val canvas =
                        elementEventController.viewModel.artCanvas.findByTag<ArtComponent>("layer_mask") as PictureLayer?
                    val element = canvas?.getElement(0) as PictureElement?
                    element?.addFrameListener(
                        FadeInLauncherMode1(
                            elementEventController
                        ) {
                            // tagHistory is read when the callback runs, not when it is attached,
                            // so a later selection decides which overlay becomes visible.
                            when (artDocument.tagHistory.value) {
                                "layer_background" -> {
                                    hideAllLayers()
                                    backgroundLayout?.visibility = View.VISIBLE
                                }

                                "layer_global" -> {
                                    hideAllLayers()
                                }

                                "layer_mask" -> {
                                    hideAllLayers()
                                    maskLayout?.visibility = View.VISIBLE
                                }
                            }
                        })
                } else {
                    hideAllLayers()
                    maskLayout?.visibility = View.VISIBLE
                }
            }

            "layer_global" -> {
                if (selectType == SelectType.Normal) {
                    // The global selection attaches its fade-in to the background layer's first
                    // element.
                    elementEventController.areaSelectView.canClick = false
                    val canvas =
                        elementEventController.viewModel.artCanvas.findByTag<ArtComponent>("layer_background") as PictureLayer?
                    val element = canvas?.getElement(0) as PictureElement?
                    element?.addFrameListener(
                        FadeInLauncherMode0(
                            elementEventController
                        ) {
                            when (artDocument.tagHistory.value) {
                                "layer_background" -> {
                                    hideAllLayers()
                                    backgroundLayout?.visibility = View.VISIBLE
                                }

                                "layer_global" -> {
                                    hideAllLayers()
                                }

                                "layer_mask" -> {
                                    hideAllLayers()
                                    maskLayout?.visibility = View.VISIBLE
                                }
                            }
                        })
                } else {
                    hideAllLayers()
                }
            }

            "layer_background" -> {
                if (selectType == SelectType.Normal) {
                    // The background selection hands the mask's first element to
                    // MaskElementCallback alongside the controller.
                    elementEventController.areaSelectView.canClick = false
                    val canvas =
                        elementEventController.viewModel.artCanvas.findByTag<ArtComponent>("layer_background") as PictureLayer?
                    val element = canvas?.getElement(0) as PictureElement?
                    val mask =
                        elementEventController.viewModel.artCanvas.findByTag<ArtComponent>("layer_mask") as PictureLayer?
                    val maskElement = mask?.getElement(0) as PictureElement?
                    element?.addFrameListener(
                        MaskElementCallback(
                            maskElement,
                            elementEventController
                        ) {
                            when (artDocument.tagHistory.value) {
                                "layer_background" -> {
                                    hideAllLayers()
                                    backgroundLayout?.visibility = View.VISIBLE
                                }

                                "layer_global" -> {
                                    hideAllLayers()
                                }

                                "layer_mask" -> {
                                    hideAllLayers()
                                    maskLayout?.visibility = View.VISIBLE
                                }
                            }
                        })
                } else {
                    hideAllLayers()
                    backgroundLayout?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * removeView is followed by indexOfChild, where -1 means the layout is no longer a child of
     * coverFl. The flag is therefore inverted, so success means the overlay is gone, and only then
     * is the stored layout cleared. When no layout exists for the tag, the result is false.
     */
    fun removeElementCover(elementTag: String): Boolean {
        val layout = findElementLayout(elementTag)
        var success = false
        if (layout != null) {
            coverFl.removeView(layout)
            val index = coverFl.indexOfChild(layout)
            if (index != -1) {
                success = true
            }
            success = !success
            if (success) {
                // For a sticker, this clears the layout on its StickerItem but leaves the item
                // queued. The delete button's cleanup later drops such items.
                setElementLayout(elementTag, null)
            }
        }
        return success
    }

    /**
     * The bitmap is clipped first, and its clipped bounds drive everything else. The rect is
     * stored before the overlay is shown so the transform code sees the new bounds. With
     * resetState, the old overlay is removed so showElementCover takes the create path (new layout
     * and new controller) instead of resizing.
     */
    fun loadElementBitmap(elementTag: String, resetState: Boolean, bitmap: Bitmap, todo: ((RectF?) -> Unit)?) {
        editActivity.viewModel.getClippedBitmap(
            bitmap
        ) { _, clippedRect ->
            setElementRect(elementTag, clippedRect)
            if (resetState) {
                removeElementCover(elementTag)
            }
            showElementCover(
                elementTag, clippedRect
            ) { todo?.invoke(clippedRect) }
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        // Every controller is given the new size of this view, including those of elements that
        // are not selected.
        elementMoveHelper.forEach {
            it.value.setViewSize(w, h)
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event, including taps, is forwarded only to the controller registered under the
        // current tag; other controllers see nothing.
        elementMoveHelper.forEach {
            if (it.key == artDocument.currentTag) {
                val listener = it.value
                listener.onTouchEvent(event)
            }
        }
        // a short tap selects the element under the finger
        if (event.actionMasked == MotionEvent.ACTION_UP && (event.eventTime - event.downTime) < 150) {
            val x = event.x
            val y = event.y
            val identify = SubjectType.ALL
            if (x != -1f && y != -1f) {
                val globalVisibleRect = Rect()
                // coverFl's screen rect supplies the offset isPointInside adds to the touch point.
                coverFl.getGlobalVisibleRect(globalVisibleRect)
                when (selectType) {
                    SelectType.Sticker -> {
                        var toReturn: StickerItem? = null
                        val visibleRect = Rect()
                        coverFl.getGlobalVisibleRect(visibleRect)
                        // Each item's box comes from its layout's x, y, width and height, shifted
                        // into screen coordinates. Width and height are the unscaled sizes, so the
                        // box ignores the overlay's scale and rotation. The first item in queue
                        // order that contains the point wins.
                        for (sticker in stickerItemList) {
                            sticker.layout ?: continue
                            val node = Rect()
                            node.left = sticker.layout!!.x.toInt()
                            node.top = sticker.layout!!.y.toInt()
                            node.right = sticker.layout!!.x.toInt() + sticker.layout!!.width
                            node.bottom = sticker.layout!!.y.toInt() + sticker.layout!!.height
                            node.offset(visibleRect.left, visibleRect.top)
                            if (isPointInside(node, x, y, visibleRect)
                            ) {
                                LogUtils.log("GLXSurfaceView", "selectItem: ${sticker.tag}")
                                toReturn = sticker
                                break
                            }
                        }
                        when {
                            toReturn != null -> {
                                // A hit makes the sticker current under the cosplay layer. Only
                                // its overlay is shown, it is realigned, and its move and mirror
                                // icons and touch handling are enabled.
                                artDocument.currentTag = toReturn.tag
                                artDocument.tagHistory.value = "layer_cosplay"
                                hideAllLayers()
                                findElementLayout(artDocument.currentTag)?.visibility =
                                    View.VISIBLE
                                applyElementTransform(
                                    toReturn.layout,
                                    toReturn.rect,
                                    toReturn.tag
                                )
                                setElementIconsVisible(true, toReturn.tag)
                            }

                            else -> {
                                // A miss clears the selection and falls back to the global layer.
                                artDocument.currentTag = ""
                                artDocument.tagHistory.value = "layer_global"
                            }
                        }
                    }

                    SelectType.Normal -> {
                        when {
                            // The branches cover every case: mask first, then background outside
                            // the mask, then neither. A null layout leaves its Rect empty, so it
                            // never matches.
                            isPointInside(Rect().apply {
                                maskLayout?.getGlobalVisibleRect(
                                    this
                                )
                            }, x, y, globalVisibleRect) -> {
                                artDocument.currentTag =
                                    "layer_mask_bitmap"
                                artDocument.tagHistory.value =
                                    "layer_mask"
                                // layerQueue records what was picked: PERSON for the mask, SCENE
                                // for the background, and ALL for nothing.
                                artDocument.layerQueue.value =
                                    SubjectType.PERSON
                                applyElementTransform(
                                    maskLayout, maskRect, "layer_mask_bitmap"
                                )
                            }

                            !isPointInside(Rect().apply {
                                maskLayout?.getGlobalVisibleRect(
                                    this
                                )
                            }, x, y, globalVisibleRect) && isPointInside(Rect().apply {
                                backgroundLayout?.getGlobalVisibleRect(
                                    this
                                )
                            }, x, y, globalVisibleRect) -> {
                                artDocument.currentTag =
                                    "layer_background_bitmap"
                                artDocument.tagHistory.value =
                                    "layer_background"
                                artDocument.layerQueue.value =
                                    SubjectType.SCENE
                            }

                            !isPointInside(Rect().apply {
                                maskLayout?.getGlobalVisibleRect(
                                    this
                                )
                            }, x, y, globalVisibleRect) && !isPointInside(Rect().apply {
                                backgroundLayout?.getGlobalVisibleRect(
                                    this
                                )
                            }, x, y, globalVisibleRect) -> {
                                artDocument.currentTag =
                                    ""
                                artDocument.tagHistory.value =
                                    "layer_global"
                                artDocument.layerQueue.value =
                                    identify
                            }
                        }
                    }

                    SelectType.Atmosphere -> {
                        when {
                            isPointInside(Rect().apply {
                                atmosphereLayout?.getGlobalVisibleRect(
                                    this
                                )
                            }, x, y, globalVisibleRect) -> {
                                // Tapping the atmosphere overlay while it is already selected
                                // deselects it; otherwise it becomes selected, is the only overlay
                                // shown, and is realigned.
                                if (artDocument.currentTag == "layer_atmosphere_bitmap") {
                                    artDocument.currentTag =
                                        ""
                                    artDocument.tagHistory.value =
                                        "layer_global"
                                    artDocument.layerQueue.value =
                                        identify
                                } else {
                                    artDocument.currentTag =
                                        "layer_atmosphere_bitmap"
                                    artDocument.tagHistory.value =
                                        "layer_atmosphere"
                                    hideAllLayers()
                                    findElementLayout(
                                        "layer_atmosphere_bitmap"
                                    )
                                        ?.visibility =
                                        View.VISIBLE
                                    applyElementTransform(
                                        atmosphereLayout,
                                        atmosphereRect, "layer_atmosphere_bitmap"
                                    )
                                }
                            }

                            else -> {
                                artDocument.currentTag =
                                    ""
                                artDocument.tagHistory.value =
                                    "layer_global"
                                artDocument.layerQueue.value =
                                    identify
                            }
                        }
                    }

                    SelectType.SyvaVex -> {
                        when {
                            isPointInside(Rect().apply {
                                syvaVexLayout?.getGlobalVisibleRect(
                                    this
                                )
                            }, x, y, globalVisibleRect) -> {
                                // Same toggle as the atmosphere case, for the double exposure
                                // overlay.
                                if (artDocument.currentTag == "layer_double_exposure_bitmap") {
                                    artDocument.currentTag =
                                        ""
                                    artDocument.tagHistory.value =
                                        "layer_global"
                                    artDocument.layerQueue.value =
                                        identify
                                } else {
                                    artDocument.currentTag =
                                        "layer_double_exposure_bitmap"
                                    artDocument.tagHistory.value =
                                        "layer_double_exposure"
                                    hideAllLayers()
                                    findElementLayout(
                                        "layer_double_exposure_bitmap"
                                    )
                                        ?.visibility =
                                        View.VISIBLE
                                    applyElementTransform(
                                        syvaVexLayout,
                                        syvaVexRect, "layer_double_exposure_bitmap"
                                    )
                                }
                            }

                            else -> {
                                artDocument.currentTag =
                                    ""
                                artDocument.tagHistory.value =
                                    "layer_global"
                                artDocument.layerQueue.value =
                                    identify
                            }
                        }
                    }

                    else -> {
                    }
                }
                // Runs after every tap whatever the selectType (Theme included, which has no hit
                // test), acting on the tagHistory just set.
                dispatchSelectAction()
            }
        }
        // A render is requested and the event is consumed for every event, not only for taps.
        requestRender()
        return true
    }

    /**
     * Takes the element with this tag out of the layer; null when the layer holds no such element.
     */
    private fun removeLayerElement(layerTag: String, elementTag: String): ArtElement<*>? {
        val layer = artDocument.artCanvas.findByTag<PictureLayer>(layerTag) ?: return null
        val element = layer.findByTag<ArtComponent>(elementTag) as? ArtElement<*> ?: return null
        // The frame must be rendered again for the removal to disappear from the GL output.
        layer.removeElement(element)
        artDocument.requestRender()
        return element
    }

    fun hideAllLayers() {
        // INVISIBLE rather than GONE, so each overlay keeps its size and position for later
        // realignment. The sticker overlays are included.
        backgroundLayout?.visibility = View.INVISIBLE
        maskLayout?.visibility = View.INVISIBLE
        atmosphereLayout?.visibility = View.INVISIBLE
        syvaVexLayout?.visibility = View.INVISIBLE
        stickerItemList.forEach {
            it.layout?.visibility = View.INVISIBLE
        }
    }

    fun setElementIconsVisible(visible: Boolean, elementTag: String) {
        // Touch handling and the move and mirror icons are switched together. touchEnabled also
        // gates whether the iv_move listener sets dragging. The delete, add and cutout buttons are
        // left as they are.
        elementMoveHelper[elementTag]?.touchEnabled = visible
        val value = if (visible) View.VISIBLE else View.INVISIBLE
        findElementLayout(elementTag)?.findViewById<ImageView>(R.id.iv_move)?.visibility = value
        findElementLayout(elementTag)?.findViewById<ImageView>(R.id.iv_mirror)?.visibility = value
    }

    fun setElementLayout(elementTag: String, layout: ConstraintLayout?) {
        // Sticker tags only update a StickerItem that already exists; an unknown tag is silently
        // ignored.
        when (elementTag) {
            "layer_mask_bitmap" -> {
                maskLayout = layout
            }

            "layer_double_exposure_bitmap" -> {
                syvaVexLayout = layout
            }

            "layer_atmosphere_bitmap" -> {
                atmosphereLayout = layout
            }

            else -> {
                stickerItemList.find { it.tag == elementTag }?.layout = layout
            }
        }
    }

    fun setElementRect(elementTag: String, rect: RectF) {
        // Same tag routing as setElementLayout. An unknown sticker tag leaves its rect unset, so
        // applyElementTransform would fall back to a (0, 0) centre.
        when (elementTag) {
            "layer_mask_bitmap" -> {
                maskRect = rect
            }

            "layer_double_exposure_bitmap" -> {
                syvaVexRect = rect
            }

            "layer_atmosphere_bitmap" -> {
                atmosphereRect = rect
            }

            else -> {
                stickerItemList.find { it.tag == elementTag }?.rect = rect
            }

        }
    }

    /**
     * Selects the tap hit test in onTouchEvent: Normal covers mask and background, Sticker the
     * sticker overlays, Atmosphere and SyvaVex their single overlay. Theme has no hit test.
     */
    enum class SelectType {
        Normal,
        Sticker,
        Atmosphere,
        SyvaVex,
        Theme,
    }


    companion object {
        const val initialIndex: Int = 0

    }

}
