/*
 * Shared flow type used with Int to carry subscriber counts.
 */
package flow.sharing

interface SubscriptionCount<T> : SharedFlow<T>
