/*
 * Reads single entries out of a ZIP file by exact entry name. Each function walks the entries in
 * order with a ZipInputStream, reads the match through a separate ZipFile on the same file, and
 * returns null when no entry matches.
 */
package app.billing

import android.graphics.BitmapFactory
import app.monitor.Logger
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/**
 * 从 ZIP 中读取指定图片为 Bitmap
 */
fun File.readBitmapFromZip(fileName: String): Any? {
    val zis = ZipInputStream(FileInputStream(this))
    val zipFileObj = ZipFile(this)
    var entry: ZipEntry? = zis.getNextEntry()
    while (entry != null) {
        // Names must match the full path inside the archive, so a.png does not match img/a.png.
        if (!entry.isDirectory && entry.name == fileName) {
            Logger.writeLog("ZipUtils", "Find Bitmap , $fileName")
            // Can still be null if the entry cannot be decoded as an image.
            val bitmap = zipFileObj.getInputStream(entry).use { BitmapFactory.decodeStream(it) }
            zis.close()
            zipFileObj.close()
            return bitmap
        }
        entry = zis.getNextEntry()
    }
    Logger.writeLog("ZipUtils", "Not Find Bitmap , $fileName")

    zis.closeEntry()
    zis.close()
    zipFileObj.close()
    return null
}

/**
 * 从 ZIP 中读取 XML 文件为字节流
 */
fun openXmlFromZip(zipFile: File, xmlPath: String): Any? {
    val zis = ZipInputStream(FileInputStream(zipFile))
    val zipFileObj = ZipFile(zipFile)
    var entry = zis.getNextEntry()
    while (entry != null) {
        if (!entry.isDirectory && entry.name == xmlPath) {
            Logger.writeLog("ZipUtils", "Find Xml , $xmlPath")
            zis.close()
            // The ZipFile is left open because closing it would also close this stream; the caller
            // owns the returned stream.
            return zipFileObj.getInputStream(entry) // ✅ 返回流对象
        }
        entry = zis.getNextEntry()
    }
    Logger.writeLog("ZipUtils", "Not Find Xml , $xmlPath")
    zis.closeEntry()
    zis.close()
    zipFileObj.close()
    return null
}
