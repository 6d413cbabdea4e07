/*
 * Describes one style entry read from JSON by Gson, with each property bound to its JSON key
 * through @SerializedName. Most properties are nullable, so an absent key reads as null, while
 * percent and the two version bounds are plain Ints that stay 0. Equality, hashing and the text
 * form are written out by hand over all 27 properties, so a property added here has to be added to
 * equals, hashCode and toString together, or equal objects may stop hashing alike. Being
 * Serializable lets an instance pass through Java serialization, which also needs a non-null
 * Channel to be serializable.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property has an initializer, so the class has a no-arg constructor that Gson can call;
 * keys missing from the JSON keep these defaults, while keys that are present overwrite even the
 * val properties through reflection.
 */
class StyleConfig : Serializable {

    @SerializedName("back_hj")
    val backHj: Boolean? = null

    @SerializedName("cam")
    val cam: String? = null

    @SerializedName("channel")
    val channel: Channel? = null

    /** 关闭提示显示时间 */
    @SerializedName("close_btn_show_timer")
    val closeBtnShowTimer: Int? = null

    @SerializedName("close_btn_style")
    val closeBtnStyle: Int? = null

    @SerializedName("second_btn_show_timer")
    val secondBtnShowTimer: Int? = null

    @SerializedName("second_btn_style")
    val secondBtnStyle: Int? = null

    /** 国家限制 */
    @SerializedName("country")
    val country: List<String>? = null

    @SerializedName("filter_ctry")
    val filterCtry: List<String>? = null

    @SerializedName("fun_show")
    val funShow: Int? = null

    @SerializedName("ID")
    val iD: String? = null

    @SerializedName("ID2")
    val iD2: String? = null

    @SerializedName("ID3")
    val iD3: String? = null

    @SerializedName("ID4")
    val iD4: String? = null

    @SerializedName("name")
    val name: String? = null

    /**
     * Non-null Int, so a missing key leaves 0 rather than null, and an absent value cannot be told
     * apart from an explicit 0.
     */
    @SerializedName("percent")
    val percent: Int = 0

    @SerializedName("price_show_timer")
    val priceShowTimer: Int? = null

    @SerializedName("Style")
    val style: Int? = null

    /**
     * Like percent, both version bounds read as 0 when their key is absent, so 0 covers both "not
     * sent" and an explicit 0.
     */
    @SerializedName("sys_max_version")
    val sysMaxVersion: Int = 0

    @SerializedName("sys_min_version")
    val sysMinVersion: Int = 0

    @SerializedName("Time1")
    val time1: Int? = null

    @SerializedName("Time2")
    val time2: Int? = null

    @SerializedName("ads_sub_show")
    val adsSubShow: Int? = null

    @SerializedName("close_btn_trans")
    val closeBtnTrans: Int? = null

    /** 订阅价格出现透明度 */
    @SerializedName("sub_price_opacity")
    val subPriceOpacity: Int? = null

    /** 关闭按钮出现时间 */
    @SerializedName("ads_close_btn_show_timer")
    val adsCloseBtnShowTimer: Int? = null

    @SerializedName("ads_close_btn_trans")
    val adsCloseBtnTrans: Int? = null



    /**
     * Compares all 27 properties one by one and returns false at the first mismatch; the two
     * country lists match only with the same elements in the same order, and channel is compared
     * through Channel's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StyleConfig) return false

        if (backHj != other.backHj) return false
        if (cam != other.cam) return false
        if (channel != other.channel) return false
        if (closeBtnShowTimer != other.closeBtnShowTimer) return false
        if (closeBtnStyle != other.closeBtnStyle) return false
        if (secondBtnShowTimer != other.secondBtnShowTimer) return false
        if (secondBtnStyle != other.secondBtnStyle) return false
        if (country != other.country) return false
        if (filterCtry != other.filterCtry) return false
        if (funShow != other.funShow) return false
        if (iD != other.iD) return false
        if (iD2 != other.iD2) return false
        if (iD3 != other.iD3) return false
        if (iD4 != other.iD4) return false
        if (name != other.name) return false
        if (percent != other.percent) return false
        if (style != other.style) return false
        if (sysMaxVersion != other.sysMaxVersion) return false
        if (sysMinVersion != other.sysMinVersion) return false
        if (time1 != other.time1) return false
        if (time2 != other.time2) return false
        if (adsSubShow != other.adsSubShow) return false
        if (closeBtnTrans != other.closeBtnTrans) return false
        if (subPriceOpacity != other.subPriceOpacity) return false
        if (adsCloseBtnShowTimer != other.adsCloseBtnShowTimer) return false
        if (adsCloseBtnTrans != other.adsCloseBtnTrans) return false
        if (priceShowTimer != other.priceShowTimer) return false

        return true
    }

    /**
     * Folds each property into the result with the usual multiply-by-31 step, in the same order as
     * equals; a null contributes 0, whether through Kotlin's Any?.hashCode() or the explicit ?: 0.
     * For example, backHj = true starts at 1231, and a null cam then gives 31 * 1231 + 0 = 38161.
     * Because every property compared in equals is hashed here, equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = backHj.hashCode()
        result = 31 * result + (cam?.hashCode() ?: 0)
        result = 31 * result + (channel.hashCode())
        result = 31 * result + (closeBtnShowTimer.hashCode())
        result = 31 * result + (closeBtnStyle.hashCode())
        result = 31 * result + (secondBtnShowTimer.hashCode())
        result = 31 * result + (secondBtnStyle.hashCode())
        result = 31 * result + (country.hashCode())
        result = 31 * result + (filterCtry.hashCode())
        result = 31 * result + (funShow.hashCode())
        result = 31 * result + (iD?.hashCode() ?: 0)
        result = 31 * result + (iD2?.hashCode() ?: 0)
        result = 31 * result + (iD3?.hashCode() ?: 0)
        result = 31 * result + (iD4?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (percent.hashCode())
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (sysMaxVersion.hashCode())
        result = 31 * result + (sysMinVersion.hashCode())
        result = 31 * result + (time1?.hashCode() ?: 0)
        result = 31 * result + (time2?.hashCode() ?: 0)
        result = 31 * result + (adsSubShow?.hashCode() ?: 0)
        result = 31 * result + (closeBtnTrans?.hashCode() ?: 0)
        result = 31 * result + (subPriceOpacity?.hashCode() ?: 0)
        result = 31 * result + (adsCloseBtnShowTimer?.hashCode() ?: 0)
        result = 31 * result + (adsCloseBtnTrans?.hashCode() ?: 0)
        result = 31 * result + (priceShowTimer?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property in the same order as equals, with nulls shown as "null" and channel
     * and the lists rendered through their own toString.
     */
    override fun toString(): String {
        return "Style(backHj=$backHj, cam=$cam, channel=$channel, closeBtnShowTimer=$closeBtnShowTimer, closeBtnStyle=$closeBtnStyle, secondBtnShowTimer=$secondBtnShowTimer, secondBtnStyle=$secondBtnStyle, country=$country, filterCtry=$filterCtry, funShow=$funShow, iD=$iD, iD2=$iD2, iD3=$iD3, iD4=$iD4, name=$name, percent=$percent, style=$style, sysMaxVersion=$sysMaxVersion, sysMinVersion=$sysMinVersion, time1=$time1, time2=$time2, adsSubShow=$adsSubShow, closeBtnTrans=$closeBtnTrans, subPriceOpacity=$subPriceOpacity, adsCloseBtnShowTimer=$adsCloseBtnShowTimer, adsCloseBtnTrans=$adsCloseBtnTrans, priceShowTimer=$priceShowTimer)"
    }


}
