/*
 * Picks where a download is written. It tries an explicit file first, then a content URI, then a
 * subdirectory and name under the app's external Downloads folder, and last a given or generated
 * name in that folder. It returns the opened stream together with the file or URI that
 * downloadCoroutine later reports.
 */
package download

import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

internal object DownloadOutput {
    /**
     * openOutputStream2 sets exactly one of file or uri; stream can be null when the content
     * resolver returns none.
     */
    class OutputTarget(
        val stream: OutputStream?,
        val file: File? = null,
        val uri: Uri? = null,
    )

    fun DownloadTarget.openOutputStream2(mimeType: String): OutputTarget {
        val uri = resolveUri(mimeType = mimeType)
        val subdirAndName = getPathPair()
        if (getFile() != null) {
            val file = getFile()
            return OutputTarget(
                stream = FileOutputStream(file),
                file = file,
            )
        }
        if (uri != null) {
            return OutputTarget(
                stream = context.contentResolver.openOutputStream(uri),
                uri = uri,
            )
        }
        if (subdirAndName != null) {
            val name = subdirAndName.second
            val subDir = subdirAndName.first
            val path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + subDir
            val folder = File(path)
            // mkdirs returns false when the folder already exists, so this throws only when the
            // folder is still missing.
            if (!folder.mkdirs() && !folder.exists()) {
                throw Exception("no folder exist")
            }
            val file = File(path, name)
            return OutputTarget(
                stream = FileOutputStream(file),
                file = file,
            )
        }
        val fileName = getFileName().let {
            if (it.isNullOrEmpty()) {
                // Parameters are dropped first, so "image/png; charset=binary" looks up
                // "image/png" and yields a name like <millis>.png.
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType.substringBefore(';').trim())
                System.currentTimeMillis().toString() + (extension?.let { ".$it" } ?: "")
            } else {
                it
            }
        }
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString(), fileName)
        return OutputTarget(
            stream = FileOutputStream(file),
            file = file,
        )
    }
}
