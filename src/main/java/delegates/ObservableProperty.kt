/*
 * Implements a read/write property delegate that stores its value and lets subclasses veto a write
 * through beforeChange.
 */
package delegates

import kotlin.reflect.KProperty

public abstract class ObservableProperty<V>(initialValue: V) :
        ReadWriteDelegate<Any?, V> {

    public var value: V = initialValue

    public open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {
        val oldValue = value
        // A false result keeps the old value, and no callback runs after a successful write.
        if (!beforeChange(property, oldValue, newValue)) {
            return
        }
        value = newValue
    }
}
