/*
 * Declares a factory interface that wraps producer lambdas and functions into LazyValue,
 * StrictValue, LazyFunction and StrictFunction objects, and creates empty Cache and b_2
 * containers. How and when producers run is left to implementations.
 */
package lazy

import lazy.b_2

public interface LazyFactory
{
    public fun <T> lazyValue(producer: () -> T): LazyValue<T>

    public fun <T> lazyWithFallback(producer: () -> T,
                                    onError: (Boolean) -> T,
                                    onFallback: (T) -> Unit): LazyValue<T>

    public fun <T> lazyWithDefault(producer: () -> T, default: T): LazyValue<T>

    public fun <T> strictValue(producer: () -> T): StrictValue<T>

    public fun <K, V> lazyFunction(func: (K) -> V): LazyFunction<K, V>

    public fun <K, V> newCache(): Cache<K, V>

    public fun <K, V> newMap(): b_2<K, V>

    public fun <K, V> strictFunction(func: (K) -> V): StrictFunction<K, V>
}
