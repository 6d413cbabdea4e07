/*
 * Declares a type context whose receiver type is always present, never null.
 */
package classcontext

import types.KotlinType

interface TypedContext: TypeContext {
  val receiverType: KotlinType
}
