/*
 * Two-string log callback that discards both arguments, producing no output.
 */
package app.common

object IgnoreLogCallback : Function2<String, String, Unit> {
    override fun invoke(t: String, m: String) {
    }
}
