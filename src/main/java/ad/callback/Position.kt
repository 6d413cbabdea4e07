/*
 * Serializable line-and-column pair that is compared by value.
 */
package ad.callback

import java.io.Serializable

/** 在文件中的位置（行、列） */
class Position(private val line: Int, private val column: Int) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Position) return false

        if (line != other.line) return false
        if (column != other.column) return false

        return true
    }

    /**
     * Combines line and column with a multiplier of 31, so (2,5) hashes to 67.
     */
    override fun hashCode(): Int {
        var result = line
        result = 31 * result + column
        return result
    }

    override fun toString(): String {
        return "Position(line=$line, column=$column)"
    }

    companion object {
        /**
         * Equal to any other Position built from -1, -1.
         */
        val UNKNOWN: Position = Position(-1, -1)
    }
}
