/*
 * Singleton two-argument callable reference whose invoke forwards to deserializer.f(proto). Its
 * name, owner w_2 and JVM signature let Kotlin reflection and equality treat it as a reference to
 * loadFunction.
 */
package metadata.functions

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import ld.w_2
import tc.h_2

object LoadFunctionReference : FunctionReference(2), Function2<w_2, h_2, Any?> {
    override fun invoke(deserializer: w_2, proto: h_2): Any? {
        return deserializer.f(proto)
    }

    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer = w_2::class

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
