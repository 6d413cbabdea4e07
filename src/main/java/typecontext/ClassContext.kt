package typecontext

import descriptors.ClassDescriptor
import types.KotlinType

// The given type context is accepted but not passed on to the base.
class ClassContext(val classDescriptor: ClassDescriptor, receiverType: KotlinType, typeContext: TypeContext?) :
    ContextBase(receiverType, null) {
    /**
     * Prints the receiver type followed by the class descriptor.
     */
    override fun toString(): String = "${getType()}: Ctx { $classDescriptor }"
}
