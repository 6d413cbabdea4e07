package delegate

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds a view-side object (activity, fragment) weakly, so a ViewModel that keeps it does not
 * leak it. Reads null (or the last value while it is alive) once it was collected.
 */
class ViewRef<T> : ReadWriteProperty<Any?, T> {
    private var ref: WeakReference<T>? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = ref?.get() as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        ref = if (value == null) null else WeakReference(value)
    }
}
