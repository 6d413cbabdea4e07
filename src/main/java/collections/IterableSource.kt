/*
 * Exposes an iterable as an ItemSource and calls attach on the owner during construction.
 */
package collections

import source.SourceOwner

class IterableSource(owner: SourceOwner, @JvmField val items: Iterable<Any?>) : ItemSource {
    init {
        owner.attach()
    }
}
