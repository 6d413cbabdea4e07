/*
 * A shared no-op usable wherever a () -> Unit callback is required.
 */
package app.splash

/**
 * 无参、不做任何事的回调。
 */
object UnitProvider : () -> Unit {
    override fun invoke() {}
}
