/*
 * Declares a type context that also exposes a class descriptor, which ClassContext implements.
 */
package classcontext

import descriptors.ClassDescriptor

interface ClassDescriptorHolder: TypeContext {
  val classDescriptor: ClassDescriptor
}
