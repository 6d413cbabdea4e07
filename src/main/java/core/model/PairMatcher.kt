/*
 * Declares a single check of whether two Node values are equivalent.
 */
package core.model

interface PairMatcher {
    fun areEquivalent(first: Node, second: Node): Boolean
}
