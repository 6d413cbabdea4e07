package download

import ab.j_2
import android.content.Context
import android.net.Uri
import java.io.File

interface DownloadTarget {
    /**
     * Only its c() and d() are read: subdirectory and file name.
     */
    val context: Context

    /**
     * Checked after getFile and resolveUri, which take precedence.
     */
    fun getPathPair(): j_2<String, String>?

    fun resolveUri(mimeType: String): Uri?

    fun getFile(): File?

    fun getFileName(): String?
}
