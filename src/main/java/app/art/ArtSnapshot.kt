/*
 * Holds captured component params, each with its parent tag and index, for applySnapshot to
 * replay.
 */
package app.art

class ArtSnapshot(val items: List<Item>) {
    data class Item(
        val artComponent: ArtComponent,
        val parentTag: String,
        val index: Int,
        val key: String?,
        val value: Any?
    )
}
