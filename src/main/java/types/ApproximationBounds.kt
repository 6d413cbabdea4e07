package types

/**
 * Approximation bounds for the given type.
 */
data class ApproximationBounds<T>(val lower: T, val upper: T)
