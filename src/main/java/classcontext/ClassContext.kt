/*
 * Wraps a class descriptor as a type context whose type is the class's default type. Equality,
 * hashing and text all derive from that descriptor alone.
 */
package classcontext

import descriptors.ClassDescriptor
import types.KotlinType

open class ClassContext(
  final override val classDescriptor: ClassDescriptor,
  context: ClassContext?
) : TypeContext, ClassDescriptorHolder {

  val descriptor: ClassDescriptor = classDescriptor

  override val type: KotlinType
    get() = classDescriptor.defaultType

  /**
   * Instances of any ClassContext subclass with the same descriptor compare equal, consistent with
   * hashCode.
   */
  override fun equals(other: Any?): Boolean {
    return classDescriptor == (other as? ClassContext)?.classDescriptor
  }

  override fun hashCode(): Int {
    return classDescriptor.hashCode()
  }

  override fun toString(): String {
    return "Class{${classDescriptor.defaultType}}"
  }
}
