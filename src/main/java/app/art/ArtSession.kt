package app.art

import android.graphics.Bitmap
import androidx.camera.core.i1_2
import app.common.AppContext
import app.event.EventLiveData
import app.model.LayerType
import app.render.BitmapExportTask
import app.render.GLRenderHost
import app.scene.FilterReleaseTask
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
         * Kotlin's default lazy is synchronized, so all threads get one instance.
         */
        val sharedInstance: Lazy<ArtSession> = lazy { ArtSession() }
        val empty: ArtSession? = null

        fun getInstance(): ArtSession {
            return sharedInstance.value
        }
    }

    private val counter = AtomicInteger(0)
    private val attributes = mutableMapOf<String, Any>()
    private val snapshot = mutableMapOf<String, Any>()

    /**
     * The lambda reads gpuxImage only when run, so it can be built before initCanvas assigns that
     * field.
     */
    private val glExecutor: GlExecutor = GlExecutor { r ->
        gpuxImage.glSurfaceView?.queueEvent(r)
    }

    private lateinit var gpuxImage: GLRenderHost
    private lateinit var originBitmap: Bitmap
    private lateinit var maskBitmap: Bitmap

    private lateinit var artCanvas: ArtCanvas

    private var resultBitmap: Bitmap? = null

    private val savedStates = mutableMapOf<String, ArtState>()

    private val saveOperation: OperationRecorder = OperationRecorder(this)

    private val tagHistory = EventLiveData<String>()

    var currentTag: String = ""

    val layerQueue = EventLiveData<LayerType>()

    /**
     * Placed after all properties, so glExecutor and saveOperation exist when initCanvas hands
     * them to the canvas.
     */
    init {
        initCanvas()
    }

    fun applyTag(tag: String = "default") {
        // With nothing recorded since the baseline, restoring "default" is skipped.
        if (tag == "default" && saveOperation.operations.isEmpty()) return

        // An unknown tag is a no-op and leaves the current layers untouched.
        val artState = savedStates[tag] ?: return
        clearLayers()
        val rootComponent = getArtCanvas()
        artState.items.forEach { item ->
            val targetComponent = item.artComponent
            // Items whose parent tag gives null are skipped.
            val targetParent = rootComponent.h(item.parentTag) ?: return@forEach
            if (targetParent is ArtCanvas) {
                if (targetComponent is ArtLayer<*>) {
                    val layer = targetParent.h(targetComponent.tag) as ArtLayer<*>?
                    if (layer?.javaClass != targetComponent.javaClass) {
                        if (layer != null) {
                            if (targetParent.g.contains(layer)) {
                                targetParent.g.remove(layer)
                                val filter = layer.g
                                targetParent.f.e(i1_2(targetParent, filter, 3))
                                targetParent.glExecutor?.execute(
                                    FilterReleaseTask(
                                        filter, 1
                                    )
                                )
                                layer.clearParentTag(targetParent.tag)
                            }
                        }
                        targetParent.k(targetComponent, item.index)
                    }
                } else if (targetComponent is ArtMixture<*>) {
                    val mixture = targetParent.i(targetComponent.tag)
                    if (mixture?.javaClass != targetComponent.javaClass) {
                        if (mixture != null) {
                            targetParent.m(mixture, true)
                        }
                        targetParent.l(targetComponent, item.index, true)
                    }
                    if (item.key != null) {
                        targetComponent.i(
                            item.key, item.value,
                            false
                        )
                    }
                    return@forEach
                }
            } else if (targetParent is ArtLayer<*> && targetComponent is ArtElement<*>) {
                val element = targetParent.i(targetComponent.tag) as ArtElement<*>?
                if (element?.javaClass != targetComponent.javaClass) {
                    if (element != null) {
                        targetParent.m(element)
                    }
                    targetParent.l(targetComponent, item.index)
                }
                if (item.key != null) {
                    targetComponent.l(
                        item.key, item.value,
                        false
                    )
                }
            }
        }
        // One render request after all items, not one per item.
        requestRender()
    }

    fun clearLayers() {
        getArtCanvas().h.forEach { layer ->
            layer.i.toList().forEach { element ->
                layer.m(element)
                element.k.keys.forEach { key ->
                    element.l(
                        key,
                        null,
                        false
                    )
                }
            }
        }
        // Puts back the fixed mixture set after the layers are emptied.
        resetMixtures(false)
    }

    fun <T : ArtLayer<*>> createLayer(
        clazz: Class<T>,
        tag: String
    ): T {
        // Requires a public or declared constructor taking only the tag String; otherwise
        // reflection throws.
        return clazz.getDeclaredConstructor(String::class.java).newInstance(tag)
            .apply {
                setGlExecutor(this@ArtSession.glExecutor)
                setArtContext(getInstance())
                setHandler(saveOperation)
            }
    }

    fun <T : ArtMixture<*>> createMixture(
        clazz: Class<T>,
        tag: String,
        layerPair: Pair<String?, String?>
    ): T {
        return clazz.getDeclaredConstructor(String::class.java).newInstance(tag)
            .apply {
                h(100)
                i(
                    "layer_pair",
                    layerPair,
                    true
                )
                // Every created component shares this session's GL executor and recorder, so its
                // changes are recorded.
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
     * Turns recording off before clearing; enableSaving must be called to resume and to capture a
     * fresh "default" baseline.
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

    fun exportBitmap(
        maxWidth: Int,
        maxHeight: Int,
        rotation: Int,
        zoom: Int,
        block: (Bitmap) -> Unit
    ) {
        // The task is queued before the render request so the requested frame can run it.
        gpuxImage.enqueueTask(
            BitmapExportTask(
                gpuxImage,
                maxWidth,
                maxHeight,
                rotation,
                zoom
            ) { block(it) }
        )
        gpuxImage.requestRender()
    }

    private fun initCanvas() {
        gpuxImage = GLRenderHost(AppContext.getContext())
        val canvas = ArtCanvas("default", gpuxImage.pipeline)
        artCanvas = canvas
        canvas.setGlExecutor(glExecutor)
        canvas.setHandler(saveOperation)
    }

    fun requestRender() {
        gpuxImage.requestRender()
    }

    fun saveState(tag: String) {
        // The "default" baseline is captured once and kept until clearHistory.
        if (tag == "default" && savedStates["default"] != null) return
        val canvas = getArtCanvas()
        val artItems = mutableListOf<ArtState.Item>()
        canvas.h.forEach { layer ->
            layer.i.forEachIndexed { index, element ->
                element.k.forEach {
                    artItems.add(
                        ArtState.Item(
                            element, layer.tag, index, it.key, it.value
                        )
                    )
                }
            }
        }
        // Each mixture adds two items, keyed "intensity" and "layer_pair", at its canvas index.
        canvas.j.forEachIndexed { index, mixture ->
            artItems.add(
                ArtState.Item(
                    mixture, canvas.tag, index, "intensity", mixture.i,
                )
            )
            artItems.add(
                ArtState.Item(
                    mixture, canvas.tag, index, "layer_pair", mixture.l,
                )
            )
        }
        savedStates[tag] = ArtState(artItems)
        savedStates.size
    }

    @Suppress("UNCHECKED_CAST")
    private fun resetMixtures(
        singleCanvas: Boolean
    ) {
        // List order is slot order: slot i must hold class c. The cast below is needed because c
        // is Class<out ArtMixture<*>>.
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
            val mixture = getArtCanvas().j.getOrNull(i)
            // Only a missing slot or a class mismatch is replaced; a matching class is kept even
            // if its tag or pair differ.
            if (mixture?.javaClass != c) {
                val newMixture = createMixture(c as Class<ArtMixture<*>>, tag, pair)
                if (singleCanvas) {
                    if (mixture != null) {
                        getArtCanvas().j(mixture)
                    }
                    getArtCanvas().g(newMixture, i, false)
                } else {
                    if (mixture != null) {
                        getArtCanvas().m(mixture, true)
                    }
                    getArtCanvas().l(newMixture, i, false)
                }
            }
        }
        getArtCanvas().n()
    }

    fun setOriginBitmap(bitmap: Bitmap) {
        this.originBitmap = bitmap
    }

    /**
     * The baseline is taken before recording starts, so it holds the state before any recorded
     * change.
     */
    fun enableSaving() {
        saveState("default")
        saveOperation.enabled = true
    }
}
