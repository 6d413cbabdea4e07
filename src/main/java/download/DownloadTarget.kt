package download

import android.content.Context
import android.net.Uri
import java.io.File

interface DownloadTarget {
    /**
     * Only its first and second are read: subdirectory and file name.
     */
    val context: Context

    /**
     * Checked after getFile and resolveUri, which take precedence.
     */
    fun getPathPair(): Pair<String, String>?

    fun resolveUri(mimeType: String): Uri?

    fun getFile(): File?

    fun getFileName(): String?
}
