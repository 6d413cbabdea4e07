/*
 * A substitution that resolves only constructors that are TypeProjectionHolder instances and
 * returns null for any other. A star projection becomes an out-projection of the same type, and
 * every other projection is returned as held.
 */
package typeprojection

import projections.TypeProjectionHolder
import types.TypeConstructor
import types.TypeProjection
import types.TypeProjectionImpl
import types.TypeSubstitution
import types.Variance

class ProjectionSubstitutor : TypeSubstitution() {
    override fun getSubstitution(key: TypeConstructor): TypeProjection? {
        val parameters = key as? TypeProjectionHolder ?: return null
        if (parameters.projection().isStarProjection()) {
            // Replaced by an out-projection of the projected type
            return TypeProjectionImpl(Variance.OUT_VARIANCE, parameters.projection().type)
        }

        return parameters.projection()
    }
}
