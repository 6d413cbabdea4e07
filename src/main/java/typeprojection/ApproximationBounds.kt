/*
 * An immutable lower and upper pair, covariant in T.
 */
package typeprojection

data class ApproximationBounds<out T>(val lower: T, val upper: T)
