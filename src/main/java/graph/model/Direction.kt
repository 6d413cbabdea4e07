/*
 * Edge direction whose toString gives "in", "out", or an empty string for INV.
 */
package graph.model

enum class Direction(private val presentation: String) {
	IN("in"), OUT("out"), INV("");

	override fun toString(): String {
		return presentation
	}
}
