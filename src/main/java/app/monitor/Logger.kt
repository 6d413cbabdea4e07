/*
 * Routes a tag and message through printLog, which checks a global switch, splits long messages
 * into chunks of up to 3072 characters, can prefix the thread name, and can append caller stack
 * frames. writeLog and writeLogPlain differ only in the printer function they pass.
 */
package app.monitor

class Logger {

    companion object {

        /**
         * Read on every printLog call; when false, neither the message nor any stack frames are
         * printed.
         */
        var enabled = true

        fun writeLog(
            tag: String,
            msg: String,
            withStack: Boolean = false,
            depth: Int = 5,
            withThread: Boolean = false
        ) {
            printLog(tag, msg, withThread, withStack, depth, LogPrinter)
        }

        fun writeLogPlain(
            tag: String,
            msg: String,
            withStack: Boolean = false,
            depth: Int = 5,
            withThread: Boolean = false
        ) {
            printLog(tag, msg, withThread, withStack, depth, PlainLogPrinter)
        }

        fun printLog(
            tag: String,
            msg: String,
            withThread: Boolean,
            withStack: Boolean,
            depth: Int,
            printer: (String, String) -> Unit
        ) {
            if (enabled) {
                if (msg.length <= 3072) {
                    if (withThread) {
                        printer(tag, "Thread-${Thread.currentThread().name}，$msg")
                    } else {
                        printer(tag, msg)
                    }
                } else {
                    val list = mutableListOf<String>()
                    var leftS = msg
                    // Loop exits once the remainder is at most 3072 characters, so the tail added
                    // after it never exceeds that length.
                    while (leftS.length > 3072) {
                        val chunk = leftS.substring(0, 3072)
                        leftS = leftS.replace(chunk, "")
                        list.add(chunk)
                    }
                    list.add(leftS)
                    for (i in list.indices) {
                        // Only the first chunk carries the thread prefix, so it appears once per
                        // message.
                        if (withThread && i == 0) {
                            printer(tag, "Thread-${Thread.currentThread().name}，${list[i]}")
                        } else {
                            printer(tag, list[i])
                        }
                    }
                }
                if (withStack) {
                    val stackTrace = Thread.currentThread().stackTrace
                    var found = false
                    // The first two frames are dropped before the scan; from the first remaining
                    // frame whose class name lacks LogUtils, every later frame is kept.
                    val drop = stackTrace.drop(2)
                    val frames = mutableListOf<StackTraceElement>()
                    // Skip the leading frames that belong to the logging class itself
                    for (v in drop) {
                        if (found) {
                            frames.add(v)
                        } else {
                            if (!v.className.contains("LogUtils")) {
                                frames.add(v)
                                found = true
                            }
                        }
                    }
                    // depth caps the printed frames, five by default; zero prints none, and a
                    // negative value makes take throw.
                    frames.take(depth).forEach {
                        printer(tag, "${it.className}：${it.methodName}")
                    }
                }
            }
        }
    }
}
