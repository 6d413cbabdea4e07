/*
 * Declares a no-argument function type with no extra members.
 */
package lazy

public interface LazyValue<T> : Function0<T>
{
}
