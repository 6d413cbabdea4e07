/*
 * Holds three optional banner image strings, with value-based equals and hashCode over all of
 * them.
 */
package app.themestore.model

import java.io.Serializable

class BannerInfo : Serializable {
    /**
     * No constructor or setter assigns these fields, so non-null values can only come from
     * reflective deserialization.
     */
    private val backImage: String? = null
    private val banner: String? = null
    private val icon: String? = null

    fun getBackImage(): String? = backImage

    fun getBanner(): String? = banner

    fun getIcon(): String? = icon

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerInfo) return false

        if (backImage != other.backImage) return false
        if (banner != other.banner) return false
        if (icon != other.icon) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash, with a null counting as 0, so
     * when all fields are null the result is 0.
     */
    override fun hashCode(): Int {
        var result = backImage?.hashCode() ?: 0
        result = 31 * result + (banner?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BannerInfo(backImage=$backImage, banner=$banner, icon=$icon)"
    }
}
