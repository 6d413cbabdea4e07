/*
 * Logging front end that hands every message to a callback sink: log passes messages to
 * IgnoreLogCallback and logSilently to SilentLogSink, both through emit. emit drops everything
 * when enabled is false, splits long text into pieces, can prefix the thread name and can append
 * caller stack frames.
 */
package app.common

class LogUtils {
    companion object {
        /**
         * Checked first in emit; false turns log and logSilently into no-ops.
         */
        @JvmField
        var enabled = true

        /** Debug-only diagnostics (install records, device info) run when this is set. */
        @JvmField
        var isDebug = false

        @JvmStatic
        @JvmOverloads
        fun log(tag: String, msg: String, printStackTrace: Boolean = false, stackDepth: Int = 5, printThread: Boolean = false) {
            emit(tag, msg, printThread, printStackTrace, stackDepth, IgnoreLogCallback)
        }

        @JvmStatic
        @JvmOverloads
        fun logSilently(tag: String, msg: String, printStackTrace: Boolean = false, stackDepth: Int = 5, printThread: Boolean = false) {
            emit(tag, msg, printThread, printStackTrace, stackDepth, SilentLogSink)
        }

        fun emit(tag: String, msg: String, printThread: Boolean, printStackTrace: Boolean, stackDepth: Int, cb: (String, String) -> Unit) {
            // This check comes before the stack-trace step too, so disabling suppresses frames as
            // well as text.
            if (!enabled) {
                return
            }
            if (msg.length <= 3072) {
                if (printThread) {
                    cb(tag, "Thread-" + Thread.currentThread().name + "，" + msg)
                } else {
                    cb(tag, msg)
                }
            } else {
                // Long messages are split into chunks of at most 3072 characters
                var rest = msg
                val chunks = ArrayList<String>()
                while (rest.length > 3072) {
                    val chunk = rest.substring(0, 3072)
                    rest = rest.substring(chunk.length)
                    chunks.add(chunk)
                }
                chunks.add(rest)
                for (i in 0 until chunks.size) {
                    // Only the first chunk carries the thread prefix; for example, 7000 characters
                    // go out as 3072, 3072 and 856 characters, each in its own callback call.
                    if (printThread && i == 0) {
                        cb(tag, "Thread-" + Thread.currentThread().name + "，" + chunks[i])
                    } else {
                        cb(tag, chunks[i])
                    }
                }
            }
            // dropWhile stops at the first frame outside LogUtils, so LogUtils frames further down
            // are kept; at most stackDepth frames are sent, each as its own callback call.
            if (printStackTrace) {
                // Skip the first two frames and the logger's own frames, then print the callers
                Thread.currentThread().stackTrace
                        .drop(2)
                        .dropWhile { it.className.contains("LogUtils") }
                        .take(stackDepth)
                        .forEach { cb(tag, it.className + "：" + it.methodName) }
            }
        }
    }

}
