/*
 * Serializable line and column pair with value equality; UNKNOWN uses -1 for both. The hash is
 * line*31+column, so (1,0) and (0,31) both hash to 31 and still compare unequal.
 */
package editor

import java.io.Serializable

class Position(private val line: Int, private val column: Int) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is Position) {
            return false
        } else {
            val that: Position = other
            return if (this.line != that.line) {
                false
            } else {
                this.column == that.column
            }
        }
    }

    override fun hashCode(): Int {
        return this.line * 31 + this.column
    }

    override fun toString(): String {
        return "Position(line=" + this.line + ", column=" + this.column + ")"
    }

    companion object {
        @JvmField
        val UNKNOWN: Position = Position(-1, -1)
    }
}
