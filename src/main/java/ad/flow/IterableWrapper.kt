/*
 * Flow wrapping an Iterable; construction reads the factory's map property.
 */
package ad.flow

import lazy.LazyFactory

/** 包装一个 Iterable */
class IterableWrapper(factory: LazyFactory, val iterable: Iterable<Any?>) : Flow {

    init {
        factory.map
    }
}
