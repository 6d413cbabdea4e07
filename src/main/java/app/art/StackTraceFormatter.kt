/*
 * Formats a stack frame as class name and method name around a full-width colon.
 */
package app.art

object StackTraceFormatter : (StackTraceElement) -> String {
    override fun invoke(element: StackTraceElement): String {
        return "${element.className}：${element.methodName}"
    }
}
