/*
 * Callback contract for reporting a file path and a position, together with optional strings and a
 * ReferenceKind.
 */
package editor

interface PositionListener {
    fun isEnabled(): Boolean
    fun report(
        filePath: String,
        position: Position,
        integerPart: String?,
        integerDigits: ReferenceKind?,
        fractionPart: String?
    )

    /**
     * Reports itself as disabled through isEnabled and does nothing in report.
     */
    object NoOpPositionListener : PositionListener {
        override fun isEnabled(): Boolean {
            return false
        }

        override fun report(
            filePath: String,
            position: Position,
            moduleReference: String?,
            symbolReference: ReferenceKind?,
            displayName: String?
        ) {
        }
    }
}
