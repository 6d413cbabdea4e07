/*
 * Defines a numbered version type with an empty value, a fixed current value, and a reader that
 * builds a version from a stream.
 */
package metadata

import java.io.DataInputStream
import java.io.InputStream
import version.NumberedVersion

class MetadataVersion(vararg numbers: Int) : NumberedVersion(*numbers) {
    companion object {
        @JvmField
        val EMPTY = MetadataVersion()

        @JvmField
        val INSTANCE = MetadataVersion(1, 0, 7)

        @JvmStatic
        fun readFromStream(stream: InputStream): MetadataVersion {
            val data = DataInputStream(stream)
            // Reads a count, then that many ints; a count of zero or less gives an empty version.
            val versionArray = (1..data.readInt()).map { data.readInt() }.toIntArray()
            return MetadataVersion(*versionArray)
        }
    }
}
