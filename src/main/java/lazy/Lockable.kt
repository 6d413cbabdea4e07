/*
 * Declares a two-method locking contract: lock and unlock.
 */
package lazy

public interface Lockable
{
    public fun lock()
    public fun unlock()
}
