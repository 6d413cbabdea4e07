/*
 * Accepts a type only when its constructor's declaration is a class nested directly inside a type
 * alias; null and other descriptors fail.
 */
package app.descriptor

import descriptors.ClassDescriptor
import descriptors.TypeAliasDescriptor
import types.UnwrappedType

object TypeAliasOfClassFilter : (UnwrappedType) -> Boolean {
    override fun invoke(type: UnwrappedType): Boolean =
        type.constructor.declarationDescriptor.let {
            it is ClassDescriptor && it.containingDeclaration is TypeAliasDescriptor
        }
}
