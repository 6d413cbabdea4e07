package app.adjust

import jp.co.cyberagent.android.context.ArtElement

/** An element's intensity (0..100), as the adjust panel reads it. */
val ArtElement<*>.intensity: Int get() = getIntensity()

/** The first element of a list; the panel calls it on lists it has checked are not empty. */
fun <T> firstItem(list: List<T>): T = list.first()

/** The first element of a list, or null for an empty one. */
fun <T> firstItemOrNull(list: List<T>): T? = list.firstOrNull()

/** The element manager of the adjust panel. */
typealias AnyElement = AdjustElementProvider
