/*
 * A version built from integer components on top of BaseVersion, with LATEST set to 1.0.7. read
 * parses a count-prefixed list of ints from a stream.
 */
package versioning

import java.io.DataInputStream
import java.io.InputStream
import version.BaseVersion

class BinaryVersion @JvmOverloads constructor(vararg numbers: Int) : BaseVersion(*numbers) {
    companion object {
        @JvmField
        val NONE: BinaryVersion? = null

        @JvmField
        val LATEST: BinaryVersion = BinaryVersion(1, 0, 7)

        init {
            BinaryVersion()
        }

        @JvmStatic
        fun read(stream: InputStream): BinaryVersion {
            val input = DataInputStream(stream)
            // The first int is the count of version numbers that follow
            val numbers = (1..input.readInt()).map { input.readInt() }.toIntArray()
            return BinaryVersion(*numbers)
        }
    }
}
