/*
 * Accepts a type when its constructor is declared by a type alias or a class, and rejects any
 * other descriptor, including null.
 */
package app.descriptor

import descriptors.ClassDescriptor
import descriptors.TypeAliasDescriptor
import types.UnwrappedType

object ClassOrTypeAliasFilter : (UnwrappedType) -> Boolean {
    override fun invoke(type: UnwrappedType): Boolean =
        type.constructor.declarationDescriptor.let {
            it is TypeAliasDescriptor || it is ClassDescriptor
        }
}
