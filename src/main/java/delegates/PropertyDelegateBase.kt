/*
 * Marker base type for property delegates, with no members.
 */
package delegates

public interface PropertyDelegateBase<in T, V> {
}
