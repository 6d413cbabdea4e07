/*
 * Holds the editing session: the GL render host, the art canvas with its layers and mixtures, the
 * source bitmaps and the operation records. initCanvas runs from init; it builds the host and
 * canvas and wires the canvas to the session's GL executor and recorder. The create methods build
 * components by reflection and wire them the same way. enableSaving snapshots a baseline as
 * "default" and turns recording on, and saveState and applyTag snapshot and rebuild element
 * parameters and mixtures by tag. export and capture queue tasks on the host and then ask for a
 * frame.
 */
package app.art

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import app.context.AppContext
import app.event.EventLiveData
import editing.SubjectType
import app.render.BitmapExportTask
import jp.co.cyberagent.android.context.FilterRemoveTask
import jp.co.cyberagent.android.context.LayerInsertTask
import app.render.GLRenderHost
import filter.ImageEvent
import jp.co.cyberagent.android.context.ArtCanvas
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.context.ArtLayer
import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.context.mixture.AlphaMixture
import jp.co.cyberagent.android.context.mixture.DefaultMixture
import jp.co.cyberagent.android.context.mixture.NormalMixture
import jp.co.cyberagent.android.context.mixture.ScreenMixture
import java.util.concurrent.atomic.AtomicInteger

class ArtSession {

    companion object {

        /**
         * Built on first use by getInstance(); the create methods wire every new component to this
         * shared instance, whichever session builds it.
         */
        val sharedInstance: Lazy<ArtSession> = lazy { ArtSession() }
        val empty: ArtSession? = null

        fun getInstance(): ArtSession {
            return sharedInstance.value
        }
    }

    val counter = AtomicInteger(0)
    val attributes = mutableMapOf<String, Any?>()
    val snapshot = mutableMapOf<String, Any?>()

    /**
     * Reads gpuxImage when a runnable is executed, not when the executor is built, so it still
     * works although initCanvas sets the host later in construction. When the host has no surface
     * view, the runnable is not run.
     */
    private val glExecutor: GlExecutor = GlExecutor { r ->
        gpuxImage.glSurfaceView?.queueEvent(r)
    }

    lateinit var gpuxImage: GLRenderHost
    // getOriginBitmap()/setOriginBitmap()/getMaskBitmap()/getArtCanvas() below are the accessors
    // Java sees; the properties' own accessors get other JVM names.
    @get:JvmName("originBitmapValue")
    @set:JvmName("originBitmapValue")
    lateinit var originBitmap: Bitmap
    @get:JvmName("maskBitmapValue")
    @set:JvmName("maskBitmapValue")
    lateinit var maskBitmap: Bitmap

    @get:JvmName("artCanvasValue")
    @set:JvmName("artCanvasValue")
    lateinit var artCanvas: ArtCanvas

    var resultBitmap: Bitmap? = null

    /**
     * Snapshots by tag, filled by saveState and read by applyTag.
     */
    private val savedStates = mutableMapOf<String, ArtState>()

    val saveOperation: OperationRecorder = OperationRecorder(this)

    val tagHistory = EventLiveData<String>()

    var currentTag: String = ""

    /** Size of the picture on the canvas, in pixels. */
    var width: Int = 0
    var height: Int = 0

    /** Size of the GL view that shows the canvas. */
    var viewWidth: Float = 0f
    var viewHeight: Float = 0f

    val layerQueue = EventLiveData<SubjectType>()

    /** Told after each drawn frame (Rendered(false)) and after a saved state is put back (Rendered(true)). */
    val renderEvents = EventLiveData<ImageEvent>()

    init {
        initCanvas()
    }

    /**
     * Rebuilds the canvas from the snapshot under tag. It clears all elements and resets the
     * mixtures, then puts each item back under the parent found by its tag and reapplies its saved
     * parameter. A component is inserted at its saved index when the one found by its tag is
     * missing or of another class. Restoring "default" while no operation is recorded does
     * nothing, and so does an unknown tag.
     */
    fun applyTag(tag: String = "default") {
        if (tag == "default" && saveOperation.operations.isEmpty()) return

        val artState = savedStates[tag] ?: return
        clearLayers()
        val rootComponent = getArtCanvas()
        artState.items.forEach { item ->
            val targetComponent = item.artComponent
            // An item whose parent tag can't be found is skipped.
            val targetParent = rootComponent.findByTag<ArtComponent>(item.parentTag) ?: return@forEach
            if (targetParent is ArtCanvas) {
                if (targetComponent is ArtLayer<*>) {
                    // A layer of the same class is left in place. Otherwise the old layer leaves
                    // the canvas list, its filter is taken out of the layer set on the draw queue
                    // and released through the GL executor, and the saved layer is inserted.
                    val layer = targetParent.findByTag<ArtComponent>(targetComponent.tag) as ArtLayer<*>?
                    if (layer?.javaClass != targetComponent.javaClass) {
                        if (layer != null) {
                            if (targetParent.layers.contains(layer)) {
                                targetParent.layers.remove(layer)
                                val filter = layer.layer
                                targetParent.layerSet.enqueueRunOnDraw { targetParent.layerSet.filters.remove(filter) }
                                targetParent.glExecutor?.execute(
                                    Runnable { filter.release() }
                                )
                                layer.clearParentTag(targetParent.tag)
                            }
                        }
                        targetParent.insertLayer(targetComponent, item.index)
                    }
                } else if (targetComponent is ArtMixture<*>) {
                    val mixture = targetParent.findMixtureByTag<ArtMixture<*>>(targetComponent.tag)
                    // A component has one item per saved parameter. Once the inserted component
                    // can be found by its tag, the class check stops later items from inserting it
                    // again, so they only set their parameter.
                    if (mixture?.javaClass != targetComponent.javaClass) {
                        if (mixture != null) {
                            targetParent.removeMixture(mixture, true)
                        }
                        targetParent.insertMixture(targetComponent, item.index, true)
                    }
                    if (item.key != null) {
                        targetComponent.setParam(
                            item.key, item.value,
                            false
                        )
                    }
                    return@forEach
                }
            } else if (targetParent is ArtLayer<*> && targetComponent is ArtElement<*>) {
                val element = targetParent.findByTag<ArtComponent>(targetComponent.tag) as ArtElement<*>?
                if (element?.javaClass != targetComponent.javaClass) {
                    if (element != null) {
                        targetParent.detachElement(element)
                    }
                    targetParent.insertElement(targetComponent, item.index)
                }
                if (item.key != null) {
                    targetComponent.setParam(
                        item.key, item.value,
                        false
                    )
                }
            }
        }
        requestRender()
        renderEvents.update(ImageEvent.Rendered(true))
    }

    /**
     * Detaches every element from every layer and sets each of its parameters to null, then puts
     * the default mixtures back. toList() copies the element list first, so detaching does not
     * change the list being walked.
     */
    fun clearLayers() {
        getArtCanvas().layers.forEach { layer ->
            layer.elements.toList().forEach { element ->
                layer.detachElement(element)
                element.params.keys.forEach { key ->
                    element.setParam(
                        key,
                        null,
                        false
                    )
                }
            }
        }
        resetMixtures(false)
    }

    /**
     * Each create method needs a constructor that takes only the tag String; without one,
     * getDeclaredConstructor throws NoSuchMethodException.
     */
    fun <T : ArtLayer<*>> createLayer(
        clazz: Class<T>,
        tag: String
    ): T {
        return clazz.getDeclaredConstructor(String::class.java).newInstance(tag)
            .apply {
                setGlExecutor(this@ArtSession.glExecutor)
                setArtContext(getInstance())
                setHandler(saveOperation)
            }
    }

    /**
     * A new mixture starts at intensity 100, with layer_pair set to the given pair of layer tags;
     * either tag may be null.
     */
    fun <T : ArtMixture<*>> createMixture(
        clazz: Class<T>,
        tag: String,
        layerPair: Pair<String?, String?>
    ): T {
        return clazz.getDeclaredConstructor(String::class.java).newInstance(tag)
            .apply {
                setIntensity(100)
                setParam(
                    "layer_pair",
                    layerPair,
                    true
                )
                setGlExecutor(this@ArtSession.glExecutor)
                setArtContext(getInstance())
                setHandler(saveOperation)
            }
    }

    fun <T : ArtElement<*>> createElement(clazz: Class<T>, tag: String): T {
        return clazz.getDeclaredConstructor(String::class.java).newInstance(tag)
            .apply {
                setGlExecutor(this@ArtSession.glExecutor)
                setArtContext(getInstance())
                setHandler(saveOperation)
            }
    }

    /**
     * Turns recording off and drops every recorded operation and every snapshot, "default"
     * included, so the next enableSaving takes a fresh baseline.
     */
    fun clearHistory() {
        saveOperation.enabled = false
        saveOperation.operations.clear()
        savedStates.clear()
    }

    fun getArtCanvas(): ArtCanvas {
        return artCanvas
    }

    fun getMaskBitmap(): Bitmap {
        return maskBitmap
    }

    fun getOriginBitmap(): Bitmap {
        return originBitmap
    }

    /**
     * Queues an export task on the render host with the size limits, rotation and zoom, then asks
     * for a frame; block gets the bitmap the task produces.
     */
    fun exportBitmap(
        maxWidth: Int,
        maxHeight: Int,
        rotation: Int,
        zoom: Int,
        block: (Bitmap) -> Unit
    ) {
        gpuxImage.enqueueTask(
            BitmapExportTask(
                gpuxImage,
                maxWidth,
                maxHeight,
                rotation,
                zoom
            ) { bitmap -> block(bitmap) }
        )
        gpuxImage.requestRender()
    }

    /**
     * Reads the width x height area at (x, y) (view pixels from the top left) of the next drawn
     * frame and hands it to the callback on the main thread.
     */
    fun capture(x: Int, y: Int, width: Int, height: Int, callback: (Bitmap) -> Unit) {
        gpuxImage.enqueueTask {
            // For example, x=0, y=100, width=40 and height=50 on an output 1000 px high give the
            // centre (20, 875).
            val pipeline = gpuxImage.pipeline
            // GL rows count from the bottom, so the centre's y is flipped.
            val bitmap = pipeline.captureBitmap(x + width / 2, pipeline.outputHeight - (y + height / 2), width, height)
            // Posting to the main looper is what puts the callback on the main thread.
            Handler(Looper.getMainLooper()).post { callback(bitmap) }
        }
        gpuxImage.requestRender()
    }

    /**
     * Runs from init, so the canvas exists before any component is created or any snapshot is
     * taken. Calling it again replaces both the host and the canvas.
     */
    fun initCanvas() {
        gpuxImage = GLRenderHost(AppContext.get())
        gpuxImage.renderQueue.onFrameDrawn = { renderEvents.update(ImageEvent.Rendered(false)) }
        val canvas = ArtCanvas("default", gpuxImage.pipeline)
        artCanvas = canvas
        canvas.setGlExecutor(glExecutor)
        canvas.setHandler(saveOperation)
    }

    fun requestRender() {
        gpuxImage.requestRender()
    }

    /**
     * Adds one item per parameter of each layer element, with the layer tag and the element's
     * index, and two items per canvas mixture: its intensity and its layer_pair. An element with
     * no parameters gives no item, so applyTag won't put it back. Once "default" exists it is
     * kept, while any other tag is overwritten.
     */
    fun saveState(tag: String) {
        if (tag == "default" && savedStates["default"] != null) return
        val canvas = getArtCanvas()
        val artItems = mutableListOf<ArtState.Item>()
        canvas.layers.forEach { layer ->
            layer.elements.forEachIndexed { index, element ->
                element.params.forEach {
                    artItems.add(
                        ArtState.Item(
                            element, layer.tag, index, it.key, it.value
                        )
                    )
                }
            }
        }
        canvas.mixtures.forEachIndexed { index, mixture ->
            artItems.add(
                ArtState.Item(
                    mixture, canvas.tag, index, "intensity", mixture.intensity,
                )
            )
            artItems.add(
                ArtState.Item(
                    mixture, canvas.tag, index, "layer_pair", mixture.layerPair,
                )
            )
        }
        savedStates[tag] = ArtState(artItems)
        savedStates.size
    }

    /**
     * Puts the eight default mixtures in slots 0 to 7 of the canvas, in a fixed order. A slot is
     * replaced only when its mixture is missing or of another class; an existing ScreenMixture in
     * slot 2, for example, keeps its intensity and layer pair. singleCanvas chooses delete and add
     * over remove and insert. syncMixtures runs once, after every slot is checked.
     */
    @Suppress("UNCHECKED_CAST")
    fun resetMixtures(
        singleCanvas: Boolean
    ) {
        val defaultMixtures: List<Triple<Class<out ArtMixture<*>>, String, Pair<String?, String?>>> = listOf(
            Triple(
                DefaultMixture::class.java,
                "mixture_background",
                "layer_background" to null,
            ),
            Triple(
                DefaultMixture::class.java,
                "mixture_mask",
                null to "layer_mask",
            ),
            Triple(
                ScreenMixture::class.java,
                "mixture_atmosphere",
                null to "layer_atmosphere"
            ),
            Triple(
                NormalMixture::class.java,
                "mixture_atmosphere_mask",
                null to "layer_mask"
            ),
            Triple(
                DefaultMixture::class.java,
                "mixture_foreground",
                null to "layer_foreground"
            ),
            Triple(
                NormalMixture::class.java,
                "mixture_double_exposure",
                null to "layer_double_exposure"
            ),
            Triple(
                DefaultMixture::class.java,
                "mixture_cosplay",
                null to "layer_cosplay"
            ),
            Triple(
                AlphaMixture::class.java,
                "mixture_output",
                "layer_background" to null
            ),
        )
        defaultMixtures.forEachIndexed { i, (c, tag, pair) ->
            val mixture = getArtCanvas().mixtures.getOrNull(i)
            if (mixture?.javaClass != c) {
                val newMixture = createMixture(c as Class<ArtMixture<*>>, tag, pair)
                if (singleCanvas) {
                    if (mixture != null) {
                        getArtCanvas().deleteMixture(mixture, false)
                    }
                    getArtCanvas().addMixture(newMixture, i, false)
                } else {
                    if (mixture != null) {
                        getArtCanvas().removeMixture(mixture, true)
                    }
                    getArtCanvas().insertMixture(newMixture, i, false)
                }
            }
        }
        getArtCanvas().syncMixtures()
    }

    fun setOriginBitmap(bitmap: Bitmap) {
        this.originBitmap = bitmap
    }

    /**
     * Saves the baseline "default" snapshot, keeping any that already exists, and then starts
     * recording operations.
     */
    fun enableSaving() {
        saveState("default")
        saveOperation.enabled = true
    }
}
