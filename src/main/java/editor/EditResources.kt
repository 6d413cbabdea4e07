package editor

import android.content.Context
import app.art.ArtComponent
import app.art.ArtSession
import app.resource2.PrismaResource
import editing.SubjectType
import java.util.concurrent.ConcurrentHashMap
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.LookupElement
import jp.co.cyberagent.android.context.elements.PictureElement
import jp.co.cyberagent.android.context.elements.StickerElement
import kotlinx.coroutines.CoroutineScope

/**
 * Which downloaded resources the edit canvas is showing, by kind: stickers, pictures (the painted
 * person and background) and lookup filters. The save statistics read the resource names back.
 */
object EditResources {

    class Registry<T : ArtElement<*>>(private val type: Class<T>) {
        private val names = ConcurrentHashMap<String, String>()

        fun hasResources(): Boolean = names.isNotEmpty()

        /** Remembers that the element (or foreground) with this tag shows the named resource. */
        fun register(tag: String, resourceName: String) {
            names[tag] = resourceName
        }

        fun getResourceName(tag: String): String = names[tag] ?: tag.substringAfterLast('_')

        /**
         * The elements of this kind on the layer with the tag; "" and "layer_global" mean every
         * layer.
         */
        fun getElements(layerTag: String): List<T> {
            val layers = ArtSession.getInstance().artCanvas.layers
            return layers.filter { layerTag.isEmpty() || layerTag == "layer_global" || it.tag == layerTag }
                .flatMap { it.elements }
                .filter { type.isInstance(it) }
                .map { type.cast(it)!! }
        }

        /**
         * Puts a painted result on the canvas: over the person for PERSON, over the background
         * otherwise, as the foreground of that layer's picture.
         */
        fun loadResource(scope: CoroutineScope, context: Context, resource: PrismaResource) {
            val bitmap = resource.bitmap ?: return
            val layerTag = if (resource.editScopeType == SubjectType.PERSON) "layer_mask" else "layer_background"
            val session = ArtSession.getInstance()
            val layer = session.artCanvas.findByTag<PictureLayer>(layerTag) ?: return
            val element = layer.findByTag<ArtComponent>("${layerTag}_bitmap") as? PictureElement ?: return
            val foregroundTag = resource.resourceId ?: ""
            element.setForeground(foregroundTag, bitmap)
            register(foregroundTag, foregroundTag)
            session.requestRender()
        }
    }

    private val stickers = Registry(StickerElement::class.java)
    private val pictures = Registry(PictureElement::class.java)
    private val lookups = Registry(LookupElement::class.java)

    fun stickers(): Registry<StickerElement> = stickers

    fun pictures(): Registry<PictureElement> = pictures

    fun lookups(): Registry<LookupElement> = lookups
}
