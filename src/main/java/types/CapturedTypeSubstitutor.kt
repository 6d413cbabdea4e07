/*
 * Substitutes each captured type constructor with the projection it captured, and returns null for
 * any other constructor so it is not substituted.
 */
package types

import captured.CapturedTypeConstructor
import typesystem.TypeConstructor
import typesystem.TypeProjection
import typesystem.TypeProjectionImpl
import typesystem.TypeSubstitution
import typesystem.Variance

class CapturedTypeSubstitutor : TypeSubstitution() {

    override operator fun get(key: TypeConstructor): TypeProjection? {
        if (key !is CapturedTypeConstructor) return null

        // A star projection becomes an out projection of its type; other projections are returned
        // unchanged.
        if (key.projection.isStarProjection) {
            return TypeProjectionImpl(Variance.OUT_VARIANCE, key.projection.type)
        }
        return key.projection
    }
}
