/*
 * A TypeContext that also exposes its KotlinType as contextType.
 */
package typecontext

import types.KotlinType

interface TypedContext : TypeContext {
    val contextType: KotlinType
}
