/*
 * Reads one named entry out of a zip file, either decoded as a bitmap or as a raw stream. Each
 * function walks the entries with a ZipInputStream to find the name, then opens that entry through
 * a ZipFile on the same file.
 */
package app.analytics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.common.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

fun File.readBitmapFromZip(name: String): Bitmap? {
    val zipArchive = ZipInputStream(FileInputStream(this))
    val zipArchive2 = ZipFile(this)
    try {

    var entry: ZipEntry? = zipArchive.nextEntry

    while (entry != null) {
        if (entry.isDirectory) {
            entry = zipArchive.nextEntry
            continue
        }

        // Exact, case-sensitive match on the full entry path, such as "images/a.png".
        if (entry.name == name) {
            LogUtils.log("ZipUtils", "Find Bitmap , $name")
            // Decoding finishes before both archives close in finally; decodeStream can still
            // return null for unreadable image data.
            return zipArchive2.getInputStream(entry).use {
                BitmapFactory.decodeStream(it)
            }
        }

        entry = zipArchive.nextEntry
    }

    LogUtils.log("ZipUtils", "Not Find Bitmap , $name")
    zipArchive.closeEntry()
    return null
    } finally {
        zipArchive.close()
        zipArchive2.close()
    }

}

fun File.openXmlFromZip(name: String): InputStream? {
    val zipArchive = ZipInputStream(FileInputStream(this))
    val zipArchive2 = ZipFile(this)
    try {

    var entry: ZipEntry? = zipArchive.nextEntry

    while (entry != null) {
        if (entry.isDirectory) {
            entry = zipArchive.nextEntry
            continue
        }

        if (entry.name == name) {
            LogUtils.log("ZipUtils", "Find Xml , $name")
            // The ZipFile stays open here so the returned stream remains readable.
            return zipArchive2.getInputStream(entry)
        }

        entry = zipArchive.nextEntry
    }

    LogUtils.log("ZipUtils", "Not Find Xml , $name")
    zipArchive.closeEntry()
    zipArchive2.close()
    return null
    } finally {
        zipArchive.close()
    }

}
