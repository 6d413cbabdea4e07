/*
 * Contract for parsing a source object into a list of elements and for turning a resource id
 * string into a name.
 */
package app.permission

import java.util.ArrayList
import jp.co.cyberagent.android.context.ArtElement
import element.ElementParams

interface ElementProvider<T : ArtElement<out ElementParams>> {

    fun parseItems(source: Any): ArrayList<T>

    fun resolveName(resId: String): String
}
