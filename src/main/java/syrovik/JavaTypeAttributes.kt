/*
 * Carries how a Java type is used while it is mapped: flexibility, rawness, use as an annotation
 * parameter, the type parameters already visited and a default type. Instances are immutable, and
 * the with-methods return changed copies. Equality and hashing ignore the visited set, so
 * attributes that differ only in visited parameters match.
 */
package syrovik

import descriptors.TypeParameter
import types.SimpleType
import types.TypeAttributes
import types.TypeUsage

data class JavaTypeAttributes(
        override val howThisTypeIsUsed: TypeUsage,
        val flexibility: TypeFlexibility = TypeFlexibility.INFLEXIBLE,
        val isRaw: Boolean = false,
        val isForAnnotationParameter: Boolean = false,
        override val visitedTypeParameters: Set<TypeParameter>? = null,
        override val defaultType: SimpleType? = null
) : TypeAttributes(howThisTypeIsUsed, visitedTypeParameters, defaultType) {

    /**
     * A null set becomes a one-element set: null plus T gives {T}, and {T} plus U gives {T, U}.
     */
    override fun withVisitedTypeParameter(typeParameter: TypeParameter): TypeAttributes = copy(
            visitedTypeParameters = visitedTypeParameters?.plus(typeParameter) ?: setOf(typeParameter)
    )

    // visitedTypeParameters is left out of equality on purpose, as in hashCode.
    override fun equals(other: Any?): Boolean {
        if (other !is JavaTypeAttributes) return false
        return (other.defaultType == defaultType &&
                other.howThisTypeIsUsed == howThisTypeIsUsed &&
                other.flexibility == flexibility &&
                other.isRaw == isRaw &&
                other.isForAnnotationParameter == isForAnnotationParameter)
    }

    fun withIsRaw(isRaw: Boolean): JavaTypeAttributes = copy(isRaw = isRaw)

    fun withFlexibility(flexibility: TypeFlexibility): JavaTypeAttributes = copy(flexibility = flexibility)

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, so equal attributes get equal hashes.
        var result = defaultType?.hashCode() ?: 0
        result = 31 * result + result + howThisTypeIsUsed.hashCode()
        result = 31 * result + result + flexibility.hashCode()
        result = 31 * result + result + (if (isRaw) 1 else 0)
        result = 31 * result + result + (if (isForAnnotationParameter) 1 else 0)
        return result
    }
}
