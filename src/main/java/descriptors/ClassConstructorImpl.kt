/*
 * Builds a constructor descriptor from a member proto. Kind, visibility and source come from
 * sourceStub, the name comes from nameSource, and annotations are always empty. The fifth argument
 * is true only when secondarySource is non-null.
 */
package descriptors

import annotations.Annotations
import core.CallableMemberDescriptor
import core.ClassDescriptor
import core.MemberProto
import core.NameProvider

class ClassConstructorImpl(
    ownerDescriptor: ClassDescriptor,
    val sourceStub: MemberProto,
    val secondarySource: MemberProto?,
    val nameSource: NameProvider
) : ConstructorDescriptorBase(
    ownerDescriptor,
    Annotations.EMPTY,
    sourceStub.kind(),
    sourceStub.visibility,
    secondarySource != null,
    nameSource.name,
    sourceStub.source,
    null,
    CallableMemberDescriptor.Kind.DECLARATION,
    false,
    null
)
