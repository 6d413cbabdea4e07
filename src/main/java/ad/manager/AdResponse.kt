/*
 * Holds one ad result. Source, type and id start as unknown placeholders until they are set, and
 * the raw ad object is stored as passed; adTag is not kept.
 */
package ad.manager

/** 广告响应数据结构 */
class AdResponse(adTag: String, adBean: Any?) {

    /** 广告源 */
    var adSource: AdSource = AdSource.UnKnown
    /** 广告类型 */
    var adType = AdType.UnKnown
    /** 广告ID */
    var adId = "null"
    /** 原始广告对象 */
    var adBean: Any? = adBean

    override fun toString(): String {
        return "AdResponse(adSource=$adSource, adType=$adType, adId='$adId', adBean=$adBean)"
    }

}
