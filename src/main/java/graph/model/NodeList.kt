/*
 * ArrayList of Vertex that also serves as a VertexList; initialCapacity only presizes storage, so
 * the list starts empty.
 */
package graph.model

import java.util.ArrayList

class NodeList constructor(
    initialCapacity: Int
) : ArrayList<Vertex>(initialCapacity), VertexList {
    /**
     * Each override only forwards to ArrayList, so lookup and removal match by Vertex.equals, and
     * remove drops just the first match.
     */
    override fun contains(element: Vertex): Boolean {
        return super.contains(element)
    }

    override fun lastIndexOf(element: Vertex): Int {
        return super.lastIndexOf(element)
    }

    override fun indexOf(element: Vertex): Int {
        return super.indexOf(element)
    }

    override fun remove(element: Vertex): Boolean {
        return super.remove(element)
    }
}
