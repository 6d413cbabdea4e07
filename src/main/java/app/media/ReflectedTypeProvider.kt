package app.media

import reflection.ReflectBase
import java.lang.reflect.Type

/**
 * Provides the Java [Type] that corresponds to this element.
 */
interface ReflectedTypeProvider: ReflectBase {
    val javaType: Type
}
