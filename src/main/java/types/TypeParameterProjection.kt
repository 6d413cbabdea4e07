/*
 * Holds a type parameter together with its in and out projection types.
 */
package types

import descriptors.TypeParameterDescriptor
import typesystem.SimpleType

class TypeParameterProjection(
    val typeParameter: TypeParameterDescriptor,
    val inProjection: SimpleType,
    val outProjection: SimpleType
)
