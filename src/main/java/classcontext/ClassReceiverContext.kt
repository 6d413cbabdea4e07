package classcontext

import descriptors.ClassDescriptor
import types.KotlinType

/**
 * Wraps a class descriptor with its receiver type; toString prints the type first.
 */
class ClassReceiverContext(
  val classDescriptor: ClassDescriptor,
  receiverType: KotlinType,
  context: TypeContext?
) : BaseContext(receiverType, null) {
  // the given context is not handed on to the base

  override fun toString(): String = "$type: Ctx { $classDescriptor }"
}
