/*
 * Declares the get and set operators that a mutable property delegate must supply.
 */
package delegates

import kotlin.reflect.KProperty

public interface ReadWriteDelegate<in T, V> : PropertyDelegateBase<T, V> {

    public operator fun getValue(thisRef: T, property: KProperty<*>): V

    public operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
