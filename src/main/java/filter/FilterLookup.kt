package filter

import app.ui.ElementLayerController
import app.resource2.LookUpResource
import editing.SubjectType
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.LookupElement

class FilterLookup : ElementLayerController<LookupElement>() {
    override fun buildTag(name: String) = "Filter_" + name

    /**
     * The item must be a LookUpResource, or the cast throws. Returns one new element per target
     * layer that exists.
     */
    override fun buildElements(item: Any): ArrayList<LookupElement> {
        val resource = item as LookUpResource
        val list = arrayListOf<LookupElement>()
        // PERSON targets only the mask layer and BACKGROUND only the background layer. Any other
        // scope, ALL included, targets both.
        val layers = when (resource.editScopeType) {
            SubjectType.PERSON -> arrayListOf("layer_mask")
            SubjectType.SCENE -> arrayListOf("layer_background")
            else -> arrayListOf("layer_mask", "layer_background")
        }
        // Drop any filter elements already on the target layers
        layers.forEach { layerTag ->
            val layerMask = imageManager.artCanvas.findByTag<PictureLayer>(layerTag) ?: return@forEach
            // buildTag("") is the bare "Filter_" prefix, so this removes every filter on the
            // layer whatever its id. Each layer then holds at most one filter.
            layerMask.elementView.filter {
                it.tag.startsWith(buildTag(""))
            }.forEach { layerMask.removeElement(it) }
        }

        layers.forEach { layerTag ->
            val layerMask = imageManager.artCanvas.findByTag<PictureLayer>(layerTag) ?: return@forEach
            val element = imageManager.createElement(LookupElement::class.java, buildTag(resource.resourceId ?: ""))
            element.setParam("bitmap", resource.bitmap!!)
            // Progress is a 0..1 fraction scaled to the 0..100 intensity, so 0.75 gives 75. Null
            // means full strength, 100.
            element.setIntensity(((resource.progress ?: 1.0f) * 100).toInt())
            layerMask.addElement(element)
            list.add(element)
        }
        imageManager.requestRender()
        return list
    }

}
