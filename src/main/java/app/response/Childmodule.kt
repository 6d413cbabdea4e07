package app.response

import app.themestore.model.ExtInfo
import java.io.Serializable

/**
 * 下级 module 数据
 *  - bannerInfo         banner 信息
 *  - copywriting        文案数据
 *  - dataType           数据类型
 *  - extInfo            扩展信息
 *  - firstScreen        首屏显示位置
 *  - layout             模板ID
 *  - moduleId           MODULEID
 *  - moduleName         module 名称
 *  - ptype              数据类型
 *  - resourceType       资源类型
 *  - showTitle          是否显示标题
 */
data class Childmodule(
    val bannerInfo: BannerInfo? = null,
    val copywriting: Copywriting? = null,
    val dataType: Int? = null,
    private var extInfo: ExtInfo? = null,
    val firstScreen: Int? = null,
    val layout: Int? = null,
    val moduleId: Int? = null,
    val moduleName: String? = null,
    val ptype: Int? = null,
    val resourceType: String? = null,
    val showTitle: Int? = null
) : Serializable
