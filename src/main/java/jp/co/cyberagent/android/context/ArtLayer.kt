/*
 * Owns one render filter of type T, built by reflection with the tag as its only constructor
 * argument, plus an ordered list of elements. addElement and removeElement record an ArtOperation
 * with the handler when one is present. They then call insertElement or detachElement, which
 * update the list, queue insert or remove tasks on the layer filter, and attach or detach the
 * element's own filter. Clearing the parent tag replaces the layer filter with a new one.
 */
package jp.co.cyberagent.android.context

import app.art.ArtComponent
import app.art.ArtOperation
import app.common.LogUtils
import app.render.BaseRenderFilter
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

abstract class ArtLayer<T : BaseRenderFilter>(
    tag: String, private val layerType: Class<T>
) : ArtComponent(tag) {

    var layer = createLayer()

    val elements = CopyOnWriteArrayList<ArtElement<*>>()

    val elementView: List<ArtElement<*>> = elements


    override fun clearParentTag(parentTag: String) {
        super.clearParentTag(parentTag)
        layer = createLayer()
        Objects.toString(layer)
    }

    fun createLayer(): T {
        // T must declare a constructor that takes one String, or this throws
        // NoSuchMethodException.
        return layerType.getDeclaredConstructor(String::class.java)
            .newInstance(tag)
    }


    fun addElement(element: ArtElement<*>, position: Int = -1) {
        handler?.apply {
            ArtOperation(
                objTag = element.tag, objClass = element.javaClass,
                objHashCode = element.hashCode(), operationType = 1,
                parentTag = this@ArtLayer.tag, indexInParent = position, paramKey = null, value = null, null, null
            ).let {
                if (LogUtils.enabled) {
                    ArtOperation.logOperation(it)
                }
                logOperation(it)
            }
        }
        insertElement(element, position)
    }

    open fun <K : ArtComponent> getElement(index: Int): K? {
        return elements.getOrNull(index) as K?
    }

    /**
     * Searches only this layer and its direct elements, and returns the first element whose tag
     * matches.
     */
    open fun <K : ArtComponent> findByTag(tag: String): K? {
        if (this.tag == tag) return this as K
        return elements.firstOrNull {
            it.tag == tag
        } as K?
    }

    fun removeElement(element: ArtElement<*>) {
        handler?.apply {
            ArtOperation(
                objTag = element.tag, objClass = element.javaClass,
                objHashCode = element.hashCode(), operationType = 2,
                parentTag = this@ArtLayer.tag, indexInParent = elements.indexOf(element), paramKey = null, value = null, null, null
            ).let {
                if (LogUtils.enabled) {
                    ArtOperation.logOperation(it)
                }
                logOperation(it)
            }
        }
        detachElement(element)
    }

    fun insertElement(element: ArtElement<*>, position: Int) {
        if (position == -1) {
            elements.add(element)
        } else {
            elements.add(position, element)
        }
        element.target.let {
            layer.enqueueRunOnDraw(InsertElementTask(this, it, position))
            it.runOnDraw(AttachElementTask(it, this))
            // setParentTag replays the element's stored params onto its filter, after the attach
            // task has been queued.
            element.setParentTag(tag)
            element.toString()
        }
    }

    fun detachElement(element: ArtElement<*>) {
        // An absent element returns here, so a repeated detach queues no tasks.
        if (!elements.contains(element)) return
        elements.remove(element)
        // target is read before clearParentTag swaps in a new filter, so both tasks act on the
        // filter that was attached.
        element.target.let {
            layer.enqueueRunOnDraw(RemoveElementTask(this, it))
            glExecutor?.execute(DetachFilterTask(it))
            element.clearParentTag(tag)
            element.toString()
        }
    }

}
