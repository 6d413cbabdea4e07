/*
 * Substitution that looks up each type constructor in a map; constructors absent from the map
 * yield null, and an empty map makes the substitution empty.
 */
package types

class MapTypeSubstitution(
    val substitutionMap: Map<TypeConstructor, TypeProjection>,
    val approximated: Boolean
) : TypeSubstitution() {

    override fun isEmpty() = substitutionMap.isEmpty()

    override fun get(key: TypeConstructor) = substitutionMap[key]

    override fun isApproximated() = approximated
}
