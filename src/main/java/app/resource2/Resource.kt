/*
 * Contract for resources whose string ids convert to Int via parseId.
 */
package app.resource2

interface Resource {
    fun parseId(): Int?
}
