/*
 * Singleton no-op callback: accepts any String and does nothing with it.
 */
package app.splash

object NonNullStringLambda : (String) -> Unit {
    override operator fun invoke(it: String) {}
}
