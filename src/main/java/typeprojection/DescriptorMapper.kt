/*
 * A singleton function object that maps a TypeDescriptor through DescriptorBuilder.build, wherever
 * a (TypeDescriptor) -> Any? is expected.
 */
package typeprojection

import projections.DescriptorBuilder
import types.TypeDescriptor

object DescriptorMapper : (TypeDescriptor) -> Any? {
    override operator fun invoke(type: TypeDescriptor): Any? = DescriptorBuilder.build(type)
}
