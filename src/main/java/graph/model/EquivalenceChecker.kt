/*
 * Single-method contract deciding whether two Entity values count as equivalent; GraphOperations
 * extends it.
 */
package graph.model

interface EquivalenceChecker {
    fun areEquivalent(entity1: Entity, entity2: Entity): Boolean
}
