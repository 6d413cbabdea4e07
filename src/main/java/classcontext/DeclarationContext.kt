/*
 * Holds a declaration descriptor and hands the optional receiver type and enclosing context to
 * BaseContext. Its text shows only the descriptor.
 */
package classcontext

import descriptors.DeclarationDescriptor
import types.KotlinType

class DeclarationContext(
  val declarationDescriptor: DeclarationDescriptor,
  receiverType: KotlinType?,
  context: TypeContext?
) : BaseContext(receiverType, context) {

  override fun toString(): String = "Cxt { $declarationDescriptor }"
}
