/*
 * Exposed as a stateless function object, so it can be passed wherever a (MemberDeserializer,
 * ProtoFunction) -> SimpleFunctionDescriptor is expected. It adds nothing beyond the loadFunction
 * call.
 */
package app.proto

import deserialization.MemberDeserializer
import org.jetbrains.kotlin.descriptors.SimpleFunctionDescriptor
import metadata.ProtoFunction

/**
 * Loads a [SimpleFunctionDescriptor] from a [ProtoFunction] using [MemberDeserializer].
 */
object FunctionLoader : (MemberDeserializer, ProtoFunction) -> SimpleFunctionDescriptor {
    override fun invoke(
        memberDeserializer: MemberDeserializer,
        protoFunction: ProtoFunction
    ): SimpleFunctionDescriptor = memberDeserializer.loadFunction(proto = protoFunction)
}
