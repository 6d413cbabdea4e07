/*
 * Declares a one-argument function type with no extra members.
 */
package lazy

public interface StrictFunction<P, R> : Function1<P, R>
{
}
