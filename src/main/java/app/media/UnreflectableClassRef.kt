/*
 * Wraps a Java class where Kotlin reflection is unavailable; equality and hashing use only that
 * class, ignoring the module name.
 */
package app.media

class UnreflectableClassRef(
    jClass: Class<*>,
    moduleName: String
) : ToolAdapter {
    override val javaClass: Class<*> = jClass

    override fun equals(other: Any?): Boolean =
        other is UnreflectableClassRef && javaClass == other.javaClass

    override fun hashCode(): Int =
        javaClass.hashCode()

    override fun toString(): String =
        "$javaClass (Kotlin reflection is not available)"
}
