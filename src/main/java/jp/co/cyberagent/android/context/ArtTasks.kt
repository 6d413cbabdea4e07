package jp.co.cyberagent.android.context

import android.graphics.Bitmap
import android.opengl.GLES20
import android.os.Handler
import android.os.Looper
import app.render.BaseRenderFilter
import app.render.FilterPipeline
import gl.GlUtils
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageTwoInputFilter
import render.filter.GLFilter

/**
 * GL-thread work that ArtCanvas, ArtLayer, ArtElement and ArtMixture queue on the render pipeline,
 * their layer or their filter. Each runs while a frame is drawn.
 */

/** Puts a layer's render filter into the pipeline: -1 appends, else at the position. */
class LayerInsertTask(
    private val canvas: ArtCanvas,
    private val layer: BaseRenderFilter,
    private val position: Int
) : Runnable {
    override fun run() {
        val filters = canvas.layerSet.filters
        if (position == -1 || position > filters.size) {
            filters.add(layer)
        } else {
            filters.add(position, layer)
        }
        canvas.layerSet.validateFilters()
    }
}

/** Gives a newly added layer the pipeline's output size, so it has textures to draw into. */
class LayerAttachTask(private val layer: BaseRenderFilter, private val canvas: ArtCanvas) : Runnable {
    override fun run() {
        val pipeline = canvas.layerSet
        if (pipeline.outputWidth > 0 && pipeline.outputHeight > 0 &&
            (layer.mOutputWidth != pipeline.outputWidth || layer.mOutputHeight != pipeline.outputHeight)
        ) {
            layer.onOutputSizeChanged(pipeline.outputWidth, pipeline.outputHeight)
        }
    }
}

/** Sizes a newly added mixture's blend filter to the pipeline output. */
class MixtureDrawTask(private val filter: GPUXImageTwoInputFilter, private val canvas: ArtCanvas) : Runnable {
    override fun run() {
        filter.outputWidth = canvas.layerSet.outputWidth
        filter.outputHeight = canvas.layerSet.outputHeight
    }
}

/** Frees a filter that left the canvas. */
class FilterRemoveTask(private val filter: GLFilter) : Runnable {
    override fun run() {
        filter.destroy()
    }
}

/** Replaces the pipeline's list of mixtures: which two layers each one blends, and with what. */
class MixtureSyncTask(
    private val pipeline: FilterPipeline,
    private val pairs: List<Pair<Pair<String?, String?>, GPUXImageTwoInputFilter>>
) : Runnable {
    override fun run() {
        pipeline.filterPairs = pairs.toMutableList()
    }
}

/** Puts an element's filter into its layer's filter group: -1 appends. */
class InsertElementTask(
    private val layer: ArtLayer<*>,
    private val filter: GLFilter,
    private val position: Int
) : Runnable {
    override fun run() {
        val group = layer.layer.filterGroup
        if (position == -1 || position > group.filters.size) {
            group.filters.add(filter)
        } else {
            group.filters.add(position, filter)
        }
        group.updateMergedFilters()
        layer.layer.assignIndexes()
    }
}

/** Sizes a newly added element filter to its layer. */
class AttachElementTask(private val filter: GLFilter, private val layer: ArtLayer<*>) : Runnable {
    override fun run() {
        val target = layer.layer
        if (target.mOutputWidth > 0 && target.mOutputHeight > 0) {
            filter.onOutputSizeChanged(target.mOutputWidth, target.mOutputHeight)
        }
    }
}

/** Takes an element's filter out of its layer's filter group. */
class RemoveElementTask(private val layer: ArtLayer<*>, private val filter: GLFilter) : Runnable {
    override fun run() {
        val group = layer.layer.filterGroup
        group.filters.remove(filter)
        group.updateMergedFilters()
        layer.layer.assignIndexes()
    }
}

/** Frees an element filter that left its layer. */
class DetachFilterTask(private val filter: GLFilter) : Runnable {
    override fun run() {
        filter.destroy()
    }
}

/** Makes sure the element's program exists and is bound before a parameter is set on it. */
class ElementDrawTask(private val element: ArtElement<*>) : Runnable {
    override fun run() {
        element.target.ensureInitialized()
        GLES20.glUseProgram(element.target.program)
    }
}

/** Hands one parameter to the element on the GL thread. */
class ParamApplyTask(private val element: ArtElement<*>, private val key: String, private val value: Any?) : Runnable {
    override fun run() {
        element.onParamChanged(key, value)
    }
}

/** Makes sure the mixture's program exists and is bound before its value is set. */
class MixtureIntensityTask(private val mixture: ArtMixture<*>) : Runnable {
    override fun run() {
        mixture.filter.ensureInitialized()
        GLES20.glUseProgram(mixture.filter.program)
    }
}

/** Hands the mapped intensity to the mixture on the GL thread. */
class ApplyValueTask(private val mixture: ArtMixture<*>, private val value: Float) : Runnable {
    override fun run() {
        mixture.applyValue(value)
    }
}

/**
 * Runs after the filter has drawn: reads what it drew and gives it to the listener on the main
 * thread.
 */
class FrameListenerTask(private val filter: GLFilter, private val listener: (Bitmap) -> Unit) : Runnable {
    override fun run() {
        val width = filter.outputWidth
        val height = filter.outputHeight
        val bitmap = GlUtils.readBitmap(Pair(width / 2, height / 2), width, height)
        Handler(Looper.getMainLooper()).post { listener(bitmap) }
    }
}
