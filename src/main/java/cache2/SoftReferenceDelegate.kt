/*
 * Property delegate that keeps its value behind a SoftReference, so reads give null once the
 * collector clears it or before any write.
 */
package cache2

import java.lang.ref.SoftReference
import kotlin.reflect.KProperty

class SoftReferenceDelegate<T> {
    private var reference: SoftReference<T?> = SoftReference(null)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return reference.get()
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = SoftReference(value)
    }

}
