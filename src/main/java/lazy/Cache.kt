/*
 * Declares a generic two-parameter interface with no members.
 */
package lazy

public interface Cache<K, V>
{
}
