/*
 * Describes one trigger of an ad placement: an optional context, the placement, a request id that
 * defaults to the placement's adId, free-form extras, and the callback that AdCall adopts as its
 * business listener. Equality and hash ignore the context and the callback.
 */
package ad.manager

import android.content.Context
import callbacks.AdEventListener

/**
 * 进入指定广告位的请求（一次触发）
 */
class AdRequest(
    val context: Context? = null,
    val adEntrance: AdPlacement,
    val adRequestId: String = adEntrance.adId,
    //通用数据 存放非常用，但自由度高的数据
    val extra: Map<String, Any?> = LinkedHashMap(),
    /** 请求方的加载回调，AdCall 创建时作为业务回调 */
    val callback: AdEventListener? = null,
) {

    override fun toString(): String {
        return "AdRequest(" +
                "adEntrance=$adEntrance, " +
                "adRequestId=$adRequestId, " +
                "extra=${extra.entries.joinToString { "[" + "k=" + it.key + ", v=" + it.value + "]" }}" +
                ")"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdRequest

        // Placements are compared by identity and ids by equals. Extras are compared by size, then
        // each value against the other map's lookup of the same key.
        if (adEntrance !== other.adEntrance) return false
        if (adRequestId != other.adRequestId) return false
        if (extra.size != other.extra.size) return false
        for ((k,v)in extra){
            if (v!=other.extra[k])return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The hash starts from the placement's code and mixes in the id and the extras map hash
        // using the multiplier 31.
        var result = adEntrance.code
        result = 31 * result + adRequestId.hashCode()
        result = 31 * result + extra.hashCode()
        return result
    }

}
