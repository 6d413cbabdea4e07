/*
 * Declares, without implementing, the queries and transformations over a graph model of Entity,
 * Entity2, Node, LeafNode, Edge, Port, Vertex, VertexList and Subgraph, plus the equivalence test
 * inherited from EquivalenceChecker. Its signatures let code move between these types: keys
 * resolve to entities and back, edges lead to their source, target, vertices and owning Subgraph,
 * and nodes lead to ports and incident edges. It holds no state, so caching, ordering and error
 * handling belong to each implementation.
 */
package graph.model

import checker.GraphChecker

interface GraphOperations : EquivalenceChecker {
    fun getTargetOf(edge: Edge): Entity
    fun createSubgraph(subgraph: Subgraph): Entity
    fun createEdge(entity: Entity2): Edge
    /**
     * resolveKey and getKeyOf go in opposite directions between Key and Entity, but nothing here
     * requires one to undo the other.
     */
    fun resolveKey(key: Key): Entity
    fun getEntityFor(entity: Entity): Entity2
    fun getKeyOf(entity: Entity): Key
    fun isAccessible(entity: Entity): Boolean
    fun isIndexed(entity: Entity): Boolean
    fun copySubgraph(subgraph: Subgraph): Entity
    fun getListOf(entity: Entity): VertexList
    fun isVisited(entity: Entity): Boolean
    /**
     * Returns an Entity rather than Unit; whether that is the argument itself or a new entity is
     * left to the implementation.
     */
    fun attachError(entity: Entity, error: ErrorInfo): Entity
    fun getIncidentEdges(node: Node): Collection<Edge>
    fun getGraphInfo(subgraph: Subgraph): GraphInfo
    fun getError(entity: Entity2): ErrorInfo
    fun isEntityResolved(entity: Entity2): Boolean
    fun isEntityPending(entity: Entity2): Boolean
    fun getVertexSourceOf(entity: Entity2): VertexSource
    fun isContained(entity: Entity): Boolean
    fun getEdgesOf(entity: Entity): Collection<Edge>
    fun isNodeInGraph(node: Node): Boolean
    /**
     * Its return type is nested in checker.GraphChecker, the only type this file imports.
     */
    fun getStatusInfo(entity: Entity): GraphChecker.StatusResult
    fun isDirected(entity: Entity): Boolean
    fun getSummary(subgraph: Subgraph): Summary
    fun areNodesAdjacent(node1: Node, node2: Node): Boolean
    fun edgeWeight(edge: Edge): Int
    fun isEdgeActive(edge: Edge): Boolean
    fun isEdgeConnected(edge: Edge): Boolean
    fun isNodeEmpty(node: Node): Boolean
    fun parseVertex(vertexSource: VertexSource): Vertex
    /**
     * No range for index is fixed here; what happens outside zero to the count is up to each
     * implementation, as for the other index-taking methods.
     */
    fun getPort(node: Node, index: Int): Port
    fun getVertexAt(list: VertexList, index: Int): Vertex
    fun getOutgoing(node: Node): List<Port>
    /**
     * Maps a Port to a Direction, which may be INV, whose string form is empty.
     */
    fun getOutPort(port: Port): Direction
    fun getDirection(vertex: Vertex): Direction
    fun isNodeValid(node: Node): Boolean
    fun isEdgeRemoved(edge: Edge): Boolean
    fun isEdgeRemovable(edge: Edge): Boolean
    fun isPortLinked(port: Port, targetNode: Node): Boolean
    fun isEdgeValid(edge: Edge): Boolean
    fun listPaths(entity: Entity, node: Node): List<Entity>
    fun getNodeOfKey(entity: Entity): Node
    fun isNodeRemoved(node: Node): Boolean
    fun copyEdge(edge: Edge): Edge
    fun hasNodeLoop(node: Node): Boolean
    fun hasNodeConflict(node: Node): Boolean
    fun isVertexDirty(vertex: Vertex): Boolean
    fun isEdgeVisible(edge: Edge): Boolean
    fun isEdgeDirty(edge: Edge): Boolean
    fun hasEdgeLoop(edge: Edge): Boolean
    fun filterNodes(entity: Entity, includePorts: Boolean): Entity
    fun isEdgeLocked(edge: Edge): Boolean
    fun isNodeDirty(node: Node): Boolean
    fun getVerticesOf(edge: Edge): List<Vertex>
    fun getEndpoint(edge: Edge): Entity
    fun reverseEdge(edge: Edge, isHorizontalDirection: Boolean): Edge
    fun getEdgeSource(edge: Edge): Entity
    /**
     * The interface fixes no result for an empty list.
     */
    fun mergeEdges(edges: List<Edge>): Edge
    fun getVertexAtEdge(edge: Edge, index: Int): Vertex
    fun getGraphOf(edge: Edge): Subgraph
    fun getVertexOf(edge: Edge): Vertex
    fun getVertexAtIndex(entity: Entity, index: Int): Vertex
    fun isRemovable(entity: Entity): Boolean
    fun getPortOf(node: Node): Port
    fun countVertices(list: VertexList): Int
    fun countNodes(node: Node): Int
    fun getEdgeOf(vertex: Vertex): Edge
    /**
     * Takes a LeafNode and returns a Port, not a Node.
     */
    fun getNodeOfLeaf(leaf: LeafNode): Port
    fun getNodeOfEdge(edge: Edge): Node
}
