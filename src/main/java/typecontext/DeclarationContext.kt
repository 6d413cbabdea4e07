/*
 * Pairs a declaration descriptor with an optional receiver type and a parent context, both passed
 * to ContextBase.
 */
package typecontext

import descriptors.DeclarationDescriptor
import types.KotlinType

class DeclarationContext(
    val declarationDescriptor: DeclarationDescriptor,
    receiverType: KotlinType?,
    typeContext: TypeContext?
) : ContextBase(receiverType, typeContext) {

    override fun toString(): String = "Cxt { $declarationDescriptor }"
}
