/*
 * Exposes TypeUtils.mapType as a function object taking a KotlinType.
 */
package types

import captured.TypeUtils
import typesystem.KotlinType

object TypeProjectionMapper : (KotlinType) -> Any? {
    override fun invoke(type: KotlinType): Any? = TypeUtils.mapType(type)
}
