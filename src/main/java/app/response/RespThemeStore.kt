package app.response

import com.google.gson.JsonObject
import java.io.Serializable

/**
 * 主题基本信息
 */
data class RespThemeStore(
    val childmodules: List<Childmodule>? = null,
    val contents: List<JsonObject>? = null,
    val dataType: Int? = null,
    val banner: BannerInfo? = null,
    val layout: Int? = null,
    val maxPagesize: Int? = null,
    val moduleId: Int? = null,
    val moduleName: String? = null,
    val pageid: Int? = null,
    val pages: Int? = null,
    val pagesize: Int? = null,
    val ptype: Int? = null,
    val resourceType: String? = null,
    val showTitle: Int? = null,
    val updateversion: Int? = null,
    val designer: JsonObject? = null,
    val tags: JsonObject? = null,
    val count: JsonObject? = null,
    val labelConfig: JsonObject? = null,
    val copywriting: Copywriting? = null
) : Serializable
