/*
 * Wraps an optional callback as a function that does nothing when it is null.
 */
package app.overlay

internal class CompletionAction(private val callback: (() -> Unit)?) : () -> Unit {

  override fun invoke() {
    callback?.invoke()
  }
}
