/*
 * Adapts an optional callback to Function0; a null callback makes invoke do nothing.
 */
package app.render

class InvokeCallbackAction(private val todo: (() -> Unit)?) : Function0<Unit> {
  override fun invoke() {
    todo?.invoke()
  }
}
