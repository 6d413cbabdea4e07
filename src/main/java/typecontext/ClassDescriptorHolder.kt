/*
 * Presents a class descriptor as a TypeContext whose type is that descriptor's default type.
 */
package typecontext

import descriptors.ClassDescriptor
import types.KotlinType

// The original holder is accepted but not stored.
open class ClassDescriptorHolder(private val classDescriptor: ClassDescriptor, original: ClassDescriptorHolder?) :
    TypeContext, ClassDescriptorProvider {

    val descriptor: ClassDescriptor = classDescriptor

    override fun getType(): KotlinType = classDescriptor.defaultType

    final override fun getClassDescriptor(): ClassDescriptor = classDescriptor

    /**
     * Equality and hash use only the descriptor, so holders of any subclass with equal descriptors
     * are equal.
     */
    override fun equals(other: Any?): Boolean = classDescriptor == (other as? ClassDescriptorHolder)?.classDescriptor

    override fun hashCode(): Int = classDescriptor.hashCode()

    override fun toString(): String = "Class{${classDescriptor.defaultType}}"
}
