/*
 * Supplies an Anchor, or null when it has none.
 */
package ad.callback

interface AnchorProvider {
    val anchor: Anchor?
}
