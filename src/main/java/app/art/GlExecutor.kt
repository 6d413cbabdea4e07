/*
 * Hands a Runnable to whatever thread or queue an implementation chooses.
 */
package app.art

fun interface GlExecutor {
    fun execute(r: Runnable)
}
