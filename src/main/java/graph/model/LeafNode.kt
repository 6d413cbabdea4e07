/*
 * Declares LeafNode, which adds no members to Node, so implementing it only tags a type.
 */
package graph.model

interface LeafNode : Node
