/*
 * Holds a response made of a ChildModule list, raw JsonObject content items and sections, a
 * BannerInfo, a Copywriting and many optional Int and String fields. Only childmodules,
 * copywriting and moduleId have getters. The other seventeen fields take part only in equals,
 * hashCode and toString, which cover all twenty in declaration order.
 */
package app.themestore.model

import com.google.gson.JsonObject
import java.io.Serializable

class RespThemeStore : Serializable {
    /**
     * List equality is element-wise and order-sensitive and uses ChildModule.equals, so a
     * reordered list makes two responses unequal.
     */
    private val childmodules: List<ChildModule>? = null
    /**
     * contents and the four JsonObject fields below stay untyped trees. JsonObject compares its
     * members structurally, so identical JSON content compares equal even across separate parses.
     */
    private val contents: List<JsonObject>? = null
    private val dataType: Int? = null
    private val banner: BannerInfo? = null
    private val layout: Int? = null
    private val maxPagesize: Int? = null
    private val moduleId: Int? = null
    private val moduleName: String? = null
    private val pageid: Int? = null
    private val pages: Int? = null
    private val pagesize: Int? = null
    private val ptype: Int? = null
    private val resourceType: String? = null
    private val showTitle: Int? = null
    private val updateversion: Int? = null
    private val designer: JsonObject? = null
    private val tags: JsonObject? = null
    private val count: JsonObject? = null
    private val labelConfig: JsonObject? = null
    private val copywriting: Copywriting? = null

    /**
     * Returns the list as stored, which may be null rather than an empty list.
     */
    fun getChildmodules(): List<ChildModule>? {
        return childmodules
    }
    fun getCopywriting(): Copywriting? {
        return copywriting
    }

    /**
     * moduleId is Int?, so callers must handle null before using it as a number.
     */
    fun getModuleId(): Int? {
        return moduleId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any child module carrying an ExtInfo makes this equality depend on object identity,
        // since ExtInfo keeps the default equals.
        if (other !is RespThemeStore) return false

        if (childmodules != other.childmodules) return false
        if (contents != other.contents) return false
        if (dataType != other.dataType) return false
        if (banner != other.banner) return false
        if (layout != other.layout) return false
        if (maxPagesize != other.maxPagesize) return false
        if (moduleId != other.moduleId) return false
        if (moduleName != other.moduleName) return false
        if (pageid != other.pageid) return false
        if (pages != other.pages) return false
        if (pagesize != other.pagesize) return false
        if (ptype != other.ptype) return false
        if (resourceType != other.resourceType) return false
        if (showTitle != other.showTitle) return false
        if (updateversion != other.updateversion) return false
        if (designer != other.designer) return false
        if (tags != other.tags) return false
        if (count != other.count) return false
        if (labelConfig != other.labelConfig) return false
        if (copywriting != other.copywriting) return false

        return true
    }

    /**
     * The same 31-based fold over all twenty fields, with null as 0. With every field null the
     * result is 0, and with only copywriting set it equals copywriting's own hash.
     */
    override fun hashCode(): Int {
        var result = childmodules?.hashCode() ?: 0
        result = 31 * result + (contents?.hashCode() ?: 0)
        result = 31 * result + (dataType?.hashCode() ?: 0)
        result = 31 * result + (banner?.hashCode() ?: 0)
        result = 31 * result + (layout?.hashCode() ?: 0)
        result = 31 * result + (maxPagesize?.hashCode() ?: 0)
        result = 31 * result + (moduleId?.hashCode() ?: 0)
        result = 31 * result + (moduleName?.hashCode() ?: 0)
        result = 31 * result + (pageid?.hashCode() ?: 0)
        result = 31 * result + (pages?.hashCode() ?: 0)
        result = 31 * result + (pagesize?.hashCode() ?: 0)
        result = 31 * result + (ptype?.hashCode() ?: 0)
        result = 31 * result + (resourceType?.hashCode() ?: 0)
        result = 31 * result + (showTitle?.hashCode() ?: 0)
        result = 31 * result + (updateversion?.hashCode() ?: 0)
        result = 31 * result + (designer?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + (labelConfig?.hashCode() ?: 0)
        result = 31 * result + (copywriting?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, including whole content lists and JSON trees, so the text grows with the
     * size of the response.
     */
    override fun toString(): String {
        return "RespThemeStore(childmodules=$childmodules, contents=$contents, dataType=$dataType, banner=$banner, layout=$layout, maxPagesize=$maxPagesize, moduleId=$moduleId, moduleName=$moduleName, pageid=$pageid, pages=$pages, pagesize=$pagesize, ptype=$ptype, resourceType=$resourceType, showTitle=$showTitle, updateversion=$updateversion, designer=$designer, tags=$tags, count=$count, labelConfig=$labelConfig, copywriting=$copywriting)"
    }

}
