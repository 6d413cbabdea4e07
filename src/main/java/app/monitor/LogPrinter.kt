package app.monitor

/**
 * Default printer for writeLog; every message passed to it is dropped.
 */
object LogPrinter : (String, String) -> Unit {
    // Discards the message
    override fun invoke(t: String, m: String) {
    }
}
