/*
 * It describes a download target located only by a relative folder and file name. With id 7 and
 * "a.zip", getPathPair returns ("resources/7", "a.zip"). getFile, getFileName and resolveUri all
 * return null, and the context comes from AppContext.
 */
package app.resource

import app.context.AppContext

import android.content.Context
import android.net.Uri
import download.DownloadTarget
import java.io.File

/**
 * 资源文件存储位置类
 *
 * @param resourceId 资源的 id，同时也是资源文件夹和数据库主键
 * @param downloadFileName 下载文件的名字
 */
class ResourceLocation(
    val resourceId: Int,
    private val downloadFileName: String
    ) : DownloadTarget {
    override val context: Context
        get() = AppContext.get()
    override fun getFile(): File? = null

    override fun getFileName(): String? = null

    override fun getPathPair(): Pair<String, String> {
        return "resources/$resourceId" to downloadFileName
    }

    override fun resolveUri(contentType: String): Uri? {
        return null
    }
}
