/*
 * A shared no-op (String?) -> Unit callback; any argument, even null, is ignored.
 */
package app.splash

/**
 * 接收字符串但不做任何处理的回调。
 */
object UnitStringConsumer : (String?) -> Unit {
    override fun invoke(it: String?) {
    }
}
