/*
 * Describes something with a string id placed at a file Position.
 */
package ad.callback

interface Anchor {
    val id: String
    val position: Position
}
