/*
 * Holds the shared editing state for a layered GPU canvas: a render controller, a root ArtCanvas
 * whose layers hold elements and are blended by mixtures, an operation history and named
 * snapshots. Construction runs initialize, which builds the controller and canvas and attaches the
 * executor and history. The create methods build components by reflection and attach the same
 * executor, the same history and the companion's shared instance. enableRecording saves a default
 * snapshot before history starts recording. applySnapshot later clears elements, rebuilds the
 * fixed mixture list, replays the saved params and requests one render.
 */
package app.art

import android.graphics.Bitmap
import app.overlay.BaseGpuFilter
import app.overlay.FlushTask
import app.overlay.GpuRenderController
import com.google.android.play.core.assetpacks.c2_2
import editing.SubjectType
import jp.co.cyberagent.android.context.ArtCanvas
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.context.ArtLayer
import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.context.mixture.AlphaMixture
import jp.co.cyberagent.android.context.mixture.DefaultMixture
import jp.co.cyberagent.android.context.mixture.NormalMixture
import jp.co.cyberagent.android.context.mixture.ScreenMixture
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageTwoInputFilter
import ui.state.ThreadSafeLiveData
import java.util.concurrent.atomic.AtomicInteger

class ArtContext {
    lateinit var originBitmap: Bitmap
    var thumbnailBitmap: Bitmap? = null
    lateinit var maskBitmap: Bitmap
    var opacity: Float = 0f
    var strength: Float = 0f
    var canvasWidth: Int = 0
    var canvasHeight: Int = 0
    lateinit var gpuxImage: GpuRenderController
    lateinit var artCanvas: ArtCanvas

    val tags = ThreadSafeLiveData<String>()
    var currentTag = ""
    val listeners = ThreadSafeLiveData<SubjectType>()
    private var operationCounter = AtomicInteger(0)
    private var attributes: MutableMap<String, Any?> = mutableMapOf()
    private var savedAttributes: MutableMap<String, Any?> = mutableMapOf()

    /**
     * Keyed by tag; the default entry is written only once until reset clears the map, while any
     * other tag is overwritten on each save.
     */
    val snapshots = mutableMapOf<String, ArtSnapshot>()

    /**
     * Forwards work to the controller's GL view event queue; if glView is null the runnable is
     * dropped without running.
     */
    private val glExecutor = object : GlThreadExecutor {
        override fun post(runnable: Runnable) {
            gpuxImage.glView?.queueEvent(runnable)
        }
    }

    private val history = OperationHistory(this)

    /**
     * Runs after the glExecutor and history initializers because Kotlin initializes properties and
     * init blocks in declaration order; moving this block above them would hand initialize a null
     * history.
     */
    init {
        initialize()
    }

    /**
     * Stops recording and drops both operations and snapshots, so the next enableRecording
     * captures a new default baseline instead of keeping the old one.
     */
    fun reset() {
        history.run {
            recording = false
            operations.clear()
        }

        snapshots.clear()
    }

    fun enableRecording() {
        saveSnapshot("default")
        history.recording = true
    }

    fun applySnapshot(tag: String = "default") {
        // With no recorded operations since the baseline there is nothing to restore; an unknown
        // tag also does nothing, not even a render.
        if (tag == "default" && history.operations.isEmpty()) {
            return
        }
        snapshots[tag]?.apply {
            clearElements()

            val canvas = artCanvas
            for (item in items) {
                val component = item.artComponent
                val componentClass = component.javaClass

                val parent = canvas.findByTag(item.parentTag) ?: continue

                if (parent is ArtCanvas) {
                    when (component) {
                        is ArtLayer<*> -> {
                            val oldLayer = parent.findByTag(component.tag) as ArtLayer<*>?
                            val isTypeDiff = oldLayer == null || oldLayer.javaClass != componentClass
                            // A layer or mixture is replaced only when none with that tag exists
                            // or its class differs; a matching one is kept as it is.
                            if (isTypeDiff) {
                                //移除旧图层，并在GL线程释放其滤镜
                                if (oldLayer != null && parent.attachedLayers.contains(oldLayer)) {
                                    parent.attachedLayers.remove(oldLayer)
                                    val filter = oldLayer.filter
                                    // The old filter leaves the chain through runOnDraw and is
                                    // destroyed through the executor instead of directly on the
                                    // calling thread.
                                    parent.chain.runOnDraw { parent.chain.removeFilter(filter) }
                                    parent.executor?.post(Runnable { filter.destroy() })
                                    oldLayer.clearParentTag(parent.tag)
                                }
                                parent.insertLayer(component, item.index)
                            }
                        }
                        is ArtMixture<*> -> {
                            val oldMixture = parent.findMixtureByTag(component.tag)
                            val isTypeDiff = oldMixture == null || oldMixture.javaClass != componentClass
                            if (isTypeDiff) {
                                if (oldMixture != null) {
                                    parent.removeMixtureInternal(oldMixture, true)
                                }
                                parent.insertMixture(component, item.index, true)
                            }
                            if (item.key != null) {
                                component.setParam(item.key!!, item.value, false)
                            }
                        }
                    }
                    continue
                }

                when {
                    parent is ArtLayer<*> && component is ArtElement<*> -> {
                        val oldElement = parent.findByTag(component.tag) as ArtElement<*>?

                        val isTypeDiff = oldElement == null || oldElement.javaClass != componentClass
                        // saveSnapshot writes one item per element param, so an element with three
                        // params yields three items: the first reinserts it at its saved index,
                        // and the next two find it by tag with the same class and only restore
                        // their own param.
                        if (isTypeDiff) {
                            if (oldElement != null) {
                                parent.detachElement(oldElement)
                            }
                            parent.insertElement(component, item.index)
                        }
                        if (item.key != null) {
                            component.putParam(item.key!!, item.value, false)
                        }
                    }
                }
            }
            flush()
        }
    }

    //清空所有Element，保留layer与mixture
    fun clearElements() {
        for (layer in artCanvas.layerList) {
            // slice copies the element list first, so detaching inside the loop does not shift the
            // items still to visit.
            for (element in layer.elementView.slice(layer.elementView.indices)) {
                layer.detachElement(element)
                for (key in element.params.keys) {
                    element.putParam(key, null, false)
                }
            }
        }
        rebuildMixtures(false)
    }

    /**
     * T must declare a constructor taking a single String, the tag, or getDeclaredConstructor
     * throws; the new layer gets the GL executor, the companion's shared instance and this
     * object's history.
     */
    fun <T : ArtLayer<out BaseGpuFilter>> createLayer(clazz: Class<T>, tag: String): T {
        val layer = clazz.getDeclaredConstructor(String::class.java).newInstance(tag)
        layer.attachExecutor(glExecutor)
        layer.attachContext(instance)
        layer.attachHistory(history)
        return layer
    }


    fun <T : ArtMixture<out GPUXImageTwoInputFilter>> createMixture(
        clazz: Class<T>,
        tag: String,
        target: Pair<String?, String?>
    ): T {
        val mixture = clazz.getDeclaredConstructor(String::class.java).newInstance(tag)
        // New mixtures start at intensity 100 and are bound to the target layer pair, for example
        // layer_background to null, before executor, context and history are attached.
        mixture.intensity = 100
        mixture.setParam("layer_pair", target, true)
        mixture.attachExecutor(glExecutor)
        mixture.attachContext(instance)
        mixture.attachHistory(history)
        return mixture
    }

    fun <T : ArtElement<*>> createElement(clazz: Class<T>, tag: String): T {
        val element = clazz.getDeclaredConstructor(String::class.java).newInstance(tag)
        element.attachExecutor(glExecutor)
        element.attachContext(instance)
        element.attachHistory(history)
        return element
    }

    fun renderRegion(
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        onFlush: (Bitmap) -> Unit
    ) {
        // The task is queued first and a render is requested after it; onFlush gets the Bitmap the
        // task produces for x, y, width and height.
        gpuxImage.queueEvent(FlushTask(gpuxImage, x, y, width, height) { onFlush(it) })
        gpuxImage.requestRender()
    }

    fun initialize() {
        val context = c2_2.l()

        gpuxImage = GpuRenderController(context)
        //原始画布
        artCanvas = ArtCanvas("default", gpuxImage.chain).apply {
            attachExecutor(glExecutor)
            attachHistory(this@ArtContext.history)
        }
    }

    fun flush() {
        gpuxImage.requestRender()
    }

    fun saveSnapshot(tag: String) {
        if (tag == "default" && snapshots["default"] != null) {
            return
        }

        // One item per element param, tagged with its layer and its index in that layer, and two
        // per mixture, intensity and layer_pair, tagged with the canvas; elements without params
        // leave no item. One element with two params plus eight mixtures gives 2 + 16 = 18 items.
        // Values are stored as they are, not cloned.
        val items = mutableListOf<ArtSnapshot.Item>()
        for (layer in artCanvas.layerList) {
            layer.elementView.forEachIndexed { index, element ->
                for (param in element.params) {
                    items.add(
                        ArtSnapshot.Item(
                            element,
                            layer.tag,
                            index,
                            param.key,
                            param.value
                        )
                    )
                }
            }
        }
        for ((index, mixture) in artCanvas.mixtureList.withIndex()) {
            items.add(
                ArtSnapshot.Item(
                    mixture,
                    artCanvas.tag,
                    index,
                    "intensity",
                    mixture.intensity
                )
            )
            items.add(
                ArtSnapshot.Item(
                    mixture, artCanvas.tag, index, "layer_pair", mixture.layerPair
                )
            )
        }
        snapshots[tag] = ArtSnapshot(items)
    }

    fun rebuildMixtures(includeLayer: Boolean) {

        // Eight fixed entries of class, tag and layer pair; the position in this list is the
        // mixture's index on the canvas.
        val mixtureInsertMetaInfoList = listOf(
            Triple(DefaultMixture::class.java, "mixture_background", "layer_background" to null),
            Triple(DefaultMixture::class.java, "mixture_mask", null to "layer_mask"),
            Triple(ScreenMixture::class.java, "mixture_atmosphere", null to "layer_atmosphere"),
            Triple(NormalMixture::class.java, "mixture_atmosphere_mask", null to "layer_mask"),
            Triple(DefaultMixture::class.java, "mixture_foreground", null to "layer_foreground"),
            Triple(
                NormalMixture::class.java,
                "mixture_double_exposure",
                null to "layer_double_exposure"
            ),
            Triple(DefaultMixture::class.java, "mixture_cosplay", null to "layer_cosplay"),

            Triple(AlphaMixture::class.java, "mixture_output", "layer_background" to null)
        )

        for ((index, item) in mixtureInsertMetaInfoList.withIndex()) {
            // Only the class at each index is compared: a missing mixture (null class) is created,
            // a different class is replaced, and a same-class mixture is kept whatever its tag. A
            // ScreenMixture at index 3 gives way to NormalMixture mixture_atmosphere_mask;
            // mixtures past index 7 are left alone.
            val oldMixture = artCanvas.mixtureList.getOrNull(index)
            val isTypeDiff = oldMixture?.javaClass != item.first

            if (isTypeDiff) {
                val newMixture = createMixture(item.first, item.second, item.third)
                if (includeLayer) {
                    if (oldMixture != null) {
                        artCanvas.removeMixture(oldMixture)
                    }
                    artCanvas.addMixture(newMixture, index, false)
                } else {
                    if (oldMixture != null) {
                        artCanvas.removeMixtureInternal(oldMixture, true)
                    }
                    artCanvas.insertMixture(newMixture, index, false)
                }

            }
        }
        artCanvas.notifyMixturesChanged()
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the first access from any thread builds one
         * ArtContext and runs initialize.
         */
        val instance: ArtContext by lazy { ArtContext() }
    }
}
