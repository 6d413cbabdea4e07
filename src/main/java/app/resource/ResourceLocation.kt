package app.resource

import android.content.Context
import android.net.Uri
import com.google.android.play.core.assetpacks.c2_2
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
    /**
     * file, fileName and resolveUri always return null; only getPathPair gives the location.
     */
    override val context: Context
        get() = c2_2.l()
    override val file: File?
        get() = null
    override val fileName: String?
        get() = null

    /**
     * Example: id 12 and "a.zip" give ("resources/12", "a.zip").
     */
    override fun getPathPair(): Pair<String, String> {
        return "resources/$resourceId" to downloadFileName
    }

    override fun resolveUri(contentType: String): Uri? {
        return null
    }
}
