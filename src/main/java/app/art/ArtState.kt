/*
 * A saved snapshot: one item per component parameter, placed by parent tag and index.
 */
package app.art

class ArtState(
    val items: List<Item>,
) {
    data class Item(
        val artComponent: ArtComponent,
        val parentTag: String,
        val index: Int,
        val key: String?,
        val value: Any?,
    )
}
