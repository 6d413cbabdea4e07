/*
 * Describes one child module as a BannerInfo, a Copywriting, an ExtInfo and several optional Int
 * and String fields. Its equals, hashCode and toString cover all eleven fields.
 */
package app.themestore.model

import java.io.Serializable

class ChildModule : Serializable {
    /**
     * Every field starts as null and is never assigned here, so values appear only when an
     * instance is filled reflectively.
     */
    private val bannerInfo: BannerInfo? = null
    private val copywriting: Copywriting? = null
    private val dataType: Int? = null
    private var extInfo: ExtInfo? = null
    private val firstScreen: Int? = null
    private val layout: Int? = null
    private val moduleId: Int? = null
    private val moduleName: String? = null
    private val ptype: Int? = null
    private val resourceType: String? = null
    private val showTitle: Int? = null


    /**
     * Only five fields have getters. dataType, extInfo, firstScreen, layout, ptype and
     * resourceType are reachable only through equals, hashCode and toString.
     */
    fun getBannerInfo(): BannerInfo? = bannerInfo
    fun getCopywriting(): Copywriting? = copywriting
    fun getModuleId(): Int? = moduleId
    fun getModuleName(): String? = moduleName
    fun getShowTitle(): Int? = showTitle

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChildModule) return false

        if (bannerInfo != other.bannerInfo) return false
        if (copywriting != other.copywriting) return false
        if (dataType != other.dataType) return false
        // ExtInfo does not override equals, so this compares references, and two modules holding
        // distinct ExtInfo objects differ even when every other field matches.
        if (extInfo != other.extInfo) return false
        if (firstScreen != other.firstScreen) return false
        if (layout != other.layout) return false
        if (moduleId != other.moduleId) return false
        if (moduleName != other.moduleName) return false
        if (ptype != other.ptype) return false
        if (resourceType != other.resourceType) return false
        if (showTitle != other.showTitle) return false

        return true
    }

    /**
     * Folds the fields in declaration order as result = 31 * result + hash, with null as 0. Eleven
     * nulls give 0, and a lone moduleId of 1 gives 31^4 = 923521.
     */
    override fun hashCode(): Int {
        var result = bannerInfo?.hashCode() ?: 0
        result = 31 * result + (copywriting?.hashCode() ?: 0)
        result = 31 * result + (dataType?.hashCode() ?: 0)
        result = 31 * result + (extInfo?.hashCode() ?: 0)
        result = 31 * result + (firstScreen?.hashCode() ?: 0)
        result = 31 * result + (layout?.hashCode() ?: 0)
        result = 31 * result + (moduleId?.hashCode() ?: 0)
        result = 31 * result + (moduleName?.hashCode() ?: 0)
        result = 31 * result + (ptype?.hashCode() ?: 0)
        result = 31 * result + (resourceType?.hashCode() ?: 0)
        result = 31 * result + (showTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Nested values print through their own toString, while ExtInfo prints the default
        // class-name-and-hash form.
        return "Childmodule(" +
                "bannerInfo=$bannerInfo, " +
                "copywriting=$copywriting, " +
                "dataType=$dataType, " +
                "extInfo=$extInfo, " +
                "firstScreen=$firstScreen, " +
                "layout=$layout, " +
                "moduleId=$moduleId, " +
                "moduleName=$moduleName, " +
                "ptype=$ptype, " +
                "resourceType=$resourceType, " +
                "showTitle=$showTitle" +
                ")"
    }

}
