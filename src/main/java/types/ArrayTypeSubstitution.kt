/*
 * Type substitution backed by two parallel arrays, where parameters[i] is replaced by
 * arguments[i]. Lookups go straight to the type parameter's index instead of searching, and
 * emptiness is judged by the arguments array alone.
 */
package types

import descriptors.TypeParameterDescriptor

class ArrayTypeSubstitution(
    val parameters: Array<out TypeParameterDescriptor>,
    val arguments: Array<out TypeProjection>,
    val approximated: Boolean
) : BaseTypeSubstitution() {
    override fun isEmpty() = arguments.isEmpty()

    /**
     * Returns null when the key's constructor is not a type parameter, when its index is past the
     * parameters array, or when the parameter at that index has another constructor; with
     * parameters [T, R], key R at index 1 yields arguments[1].
     */
    override fun get(key: KotlinType): TypeProjection? {
        val descriptor = key.constructor.declarationDescriptor as? TypeParameterDescriptor
            ?: return null

        val index = descriptor.index
        if (index < parameters.size && parameters[index].typeConstructor == descriptor.typeConstructor) {
            return arguments[index]
        }

        return null
    }

    override fun areArgumentsApproximated() = approximated
}
