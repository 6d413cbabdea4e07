/*
 * Holds a type parameter descriptor together with the types given for its in and out projections,
 * and has no behavior.
 */
package typeprojection

import descriptors.TypeParameterDescriptor
import types.KotlinType

class TypeParameterProjections(
    val typeParameter: TypeParameterDescriptor,
    val inProjection: KotlinType,
    val outProjection: KotlinType
)
