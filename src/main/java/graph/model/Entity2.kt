/*
 * Marker subtype of Entity that adds no members; GraphOperations uses it as a narrower parameter
 * type.
 */
package graph.model

interface Entity2 : Entity
