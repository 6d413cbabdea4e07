/*
 * Holds an ordered list of layers and an ordered list of two-input mixtures, and keeps the render
 * pipeline in step with both. The public add and delete calls first record an ArtOperation with
 * the handler, when one is set, and then call the insert or remove methods. Those methods change
 * the list and queue render tasks on the pipeline or on the affected filter. Mixture changes reach
 * the pipeline only through syncMixtures, which sends it a snapshot of each mixture's layer pair
 * and filter.
 */
package jp.co.cyberagent.android.context

import app.art.ArtComponent
import app.art.ArtOperation
import app.common.LogUtils
import app.render.FilterPipeline
import java.util.concurrent.CopyOnWriteArrayList

class ArtCanvas(tag: String, val layerSet: FilterPipeline) : ArtComponent(tag) {

    /**
     * Copy-on-write lists, so the forEach and map calls here walk a snapshot and do not fail if
     * another thread changes the list meanwhile.
     */
    val layers: CopyOnWriteArrayList<ArtLayer<*>> = CopyOnWriteArrayList()
    val mixtures: CopyOnWriteArrayList<ArtMixture<*>> = CopyOnWriteArrayList()
    /**
     * These are the same list instances as layers and mixtures, not copies, so writing through
     * them skips the logging and the render tasks.
     */
    val layerList: MutableList<ArtLayer<*>> = layers
    val mixtureList: MutableList<ArtMixture<*>> = mixtures


    /**
     * A position of -1 appends, and any other value must lie in 0..size or the insert throws. The
     * add methods record operationType 1 and the removals record 2.
     */
    fun addLayer(layer: ArtLayer<*>, position: Int = -1) {
        val handler = this.handler
        if (handler != null) {
            layer.apply {
                ArtOperation(
                    objTag = tag,
                    objClass = this.javaClass, objHashCode = hashCode(), operationType = 1,
                    parentTag = this@ArtCanvas.tag, indexInParent = position, paramKey = null, value = null, null, null
                ).apply {
                    if (LogUtils.enabled) {
                        ArtOperation.logOperation(this)
                    }
                    handler.logOperation(this)
                }
            }
        }
        insertLayer(layer, position)
    }

    /**
     * Does nothing when the mixture is absent. The index is read before removal, so the recorded
     * operation holds the slot the mixture came from.
     */
    fun deleteMixture(mixture: ArtMixture<*>, updateImmediately: Boolean = true) {
        val index = mixtures.indexOf(mixture)
        if (index != -1) {
            val handler = this.handler
            if (handler != null) {
                mixture.apply {
                    ArtOperation(
                        objTag = tag,
                        objClass = this.javaClass, objHashCode = hashCode(), operationType = 2,
                        parentTag = this@ArtCanvas.tag, indexInParent = index, paramKey = null, value = null, null, null
                    ).apply {
                        if (LogUtils.enabled) {
                            ArtOperation.logOperation(this)
                        }
                        handler.logOperation(this)
                    }
                }
            }
            removeMixture(mixture, updateImmediately)
        }
    }

    fun addMixture(mixture: ArtMixture<*>, position: Int, updateImmediately: Boolean) {
        val handler = this.handler
        if (handler != null) {
            mixture.apply {
                ArtOperation(
                    objTag = tag,
                    objClass = this.javaClass, objHashCode = hashCode(), operationType = 1,
                    parentTag = this@ArtCanvas.tag, indexInParent = position, paramKey = null, value = null, null, null
                ).apply {
                    if (LogUtils.enabled) {
                        ArtOperation.logOperation(this)
                    }
                    handler.logOperation(this)
                }
            }
        }
        insertMixture(mixture, position, updateImmediately)
    }

    /**
     * Checks this canvas first, then each layer in order, and returns the first hit; mixtures are
     * not searched here. The cast to K is unchecked, so a wrong K fails only where the result is
     * used.
     */
    fun <K : ArtComponent> findByTag(tag: String): K? {
        if (this.tag == tag) return this as K
        layers.forEach {
            val found = it.findByTag<K>(tag)
            if (found != null) {
                return found
            }
        }
        return null
    }

    fun <K : ArtMixture<*>> findMixtureByTag(tag: String): K? {
        return mixtures.firstOrNull { it.tag == tag } as K?
    }

    fun insertLayer(layer: ArtLayer<*>, position: Int) {
        if (position == -1) {
            layers.add(layer)
        } else {
            layers.add(position, layer)
        }
        layer.layer.let {
            layerSet.enqueueRunOnDraw(LayerInsertTask(this, it, position))
            it.enqueueRunOnDraw(
                LayerAttachTask(
                    it,
                    this
                )
            )
            layer.setParentTag(tag)
        }
    }

    fun insertMixture(mixture: ArtMixture<*>, position: Int, updateImmediately: Boolean) {
        if (position == -1) {
            mixtures.add(mixture)
        } else {
            mixtures.add(position, mixture)
        }
        mixture.filter.let {
            it.runOnDraw(MixtureDrawTask(it, this@ArtCanvas))
            mixture.setParentTag(tag)
            // With updateImmediately false, the pipeline keeps its old mixture list until
            // syncMixtures is called.
            if (updateImmediately) {
                syncMixtures()
            }
        }
    }

    fun removeMixture(mixture: ArtMixture<*>, updateImmediately: Boolean) {
        mixtures.remove(mixture)
        // The filter is read here, before clearParentTag swaps in a new instance, so the removal
        // task acts on the filter that was attached. Without a glExecutor the task is skipped.
        mixture.filter.let {
            glExecutor?.execute(FilterRemoveTask(it))
        }
        mixture.clearParentTag(tag)
        if (updateImmediately) {
            syncMixtures()
        }
    }

    fun syncMixtures() {
        layerSet.enqueueRunOnDraw(
            MixtureSyncTask(
                layerSet,
                mixtures.map {
                    Pair(it.layerPair, it.filter)
                }
            )
        )
    }
}
