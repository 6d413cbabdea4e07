package app.monitor

/**
 * Printer for writeLogPlain; it also drops every message it receives.
 */
object PlainLogPrinter : (String, String) -> Unit {
    // Discards the message
    override fun invoke(t: String, m: String) {
    }
}
