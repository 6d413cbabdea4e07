/*
 * Defers erasing a type parameter's upper bound until it is called, using attributes adjusted for
 * the target class and the Java type's rawness.
 */
package syrovik

import descriptors.TypeParameter
import structure.JavaType
import types.TypeConstructor

internal class TypeArgumentLambda(
        private val resolver: TypeResolver,
        private val parameter: TypeParameter,
        private val attr: JavaTypeAttributes,
        private val typeConstructor: TypeConstructor,
        private val javaType: JavaType
) : () -> Any? {

    override operator fun invoke(): Any? =
            resolver.typeParameterEraser.eraseUpperBound(parameter, attr.copy(defaultType = typeConstructor.classifier?.defaultType).withIsRaw(javaType.isRaw))
}
