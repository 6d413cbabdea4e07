/*
 * Sink whose invoke ignores every tag and message it receives.
 */
package app.common

object SilentLogSink : (String, String) -> Unit {
    override fun invoke(tag: String, msg: String) {}
}
