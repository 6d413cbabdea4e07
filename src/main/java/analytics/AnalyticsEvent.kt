package analytics

import org.json.JSONObject

/**
 * One statistics event of the app's own statistics protocol: an operation code and up to six
 * values (object, entrance, tab, position, associated object, remark). Callers pass the six
 * values positionally or under the names they use for them; each name has its slot, and a
 * value whose slot is already taken moves to the next free one.
 */
class AnalyticsEvent(
    optionCode: Any? = null,
    statObject: Any? = null,
    entranceValue: Any? = null,
    tabCategory: Any? = null,
    positionValue: Any? = null,
    associatedObject: Any? = null,
    remarkValue: Any? = null,
    adEvent: Any? = null,
    entryName: Any? = null,
    event: Any? = null,
    eventCode: Any? = null,
    eventName: Any? = null,
    key: Any? = null,
    name: Any? = null,
    action: Any? = null,
    eventValue: Any? = null,
    fromFullType: Any? = null,
    key2: Any? = null,
    openType: Any? = null,
    pageId: Any? = null,
    param1: Any? = null,
    params: Any? = null,
    planStyle: Any? = null,
    styleCode: Any? = null,
    styleName: Any? = null,
    subScribeStyle: Any? = null,
    tag2: Any? = null,
    themeName: Any? = null,
    time: Any? = null,
    timeParam: Any? = null,
    timer: Any? = null,
    value: Any? = null,
    actionSource: Any? = null,
    actionValue: Any? = null,
    adEntrance: Any? = null,
    adPlatform: Any? = null,
    adPosition: Any? = null,
    adType: Any? = null,
    additional: Any? = null,
    adid: Any? = null,
    ads_pos_app: Any? = null,
    buytype: Any? = null,
    enter: Any? = null,
    enterTypeCode: Any? = null,
    entrance: Any? = null,
    entrySource: Any? = null,
    entryType: Any? = null,
    error: Any? = null,
    errorMessage: Any? = null,
    error_code: Any? = null,
    eventType: Any? = null,
    experienceTime: Any? = null,
    extraParams1: Any? = null,
    extraParam: Any? = null,
    flowType: Any? = null,
    from: Any? = null,
    isVip: Any? = null,
    isfirst: Any? = null,
    label: Any? = null,
    memberId: Any? = null,
    mid: Any? = null,
    midName: Any? = null,
    mode: Any? = null,
    old: Any? = null,
    pageValue: Any? = null,
    param2: Any? = null,
    placementName: Any? = null,
    position: Any? = null,
    rationale: Any? = null,
    realSubType: Any? = null,
    tag3: Any? = null,
    testGroup: Any? = null,
    adId: Any? = null,
    ad_type: Any? = null,
    adsEntry: Any? = null,
    by001: Any? = null,
    campaign: Any? = null,
    extra: Any? = null,
    param3: Any? = null,
    placementValue: Any? = null,
    realSubCountry: Any? = null,
    shoot_switch_mode: Any? = null,
    showTime: Any? = null,
    slotId: Any? = null,
    subscribeState: Any? = null,
    subscribeStatusCode: Any? = null,
    succeed: Any? = null,
    tab: Any? = null,
    tag4: Any? = null,
    type: Any? = null,
    user_group: Any? = null,
    by002: Any? = null,
    by005: Any? = null,
    click: Any? = null,
    entry: Any? = null,
    entryPoint2: Any? = null,
    errorMsg: Any? = null,
    key4: Any? = null,
    obj: Any? = null,
    page: Any? = null,
    pay_mode_p0702: Any? = null,
    productId: Any? = null,
    resId: Any? = null,
    resourceBundleId: Any? = null,
    scene: Any? = null,
    sku: Any? = null,
    skuValue: Any? = null,
    subId: Any? = null,
    themeId: Any? = null,
    themeid: Any? = null,
    adGroups: Any? = null,
    by006: Any? = null,
    contentSource: Any? = null,
    offerId: Any? = null,
    orderId: Any? = null,
    resource: Any? = null,
    resourceId: Any? = null,
    resource_id: Any? = null,
    result: Any? = null,
    status: Any? = null,
    duration: Any? = null,
    remark: Any? = null,
    zipper_record_tag: Any? = null
) {
    /** The seven protocol fields in order, for Java callers. */
    constructor(optionCode: String?, obj: String?, entrance: String?, tab: String?, position: String?, associatedObj: String?, remark: String?) :
            this(optionCode = optionCode, statObject = obj, entranceValue = entrance, tabCategory = tab, positionValue = position, associatedObject = associatedObj, remarkValue = remark, event = null)

    val values: Array<String?> = arrayOf(optionCode, statObject, entranceValue, tabCategory, positionValue, associatedObject, remarkValue)
        .map { it?.toString() }.toTypedArray()

    init {
        val named = listOf(
        0 to adEvent,
        0 to entryName,
        0 to event,
        0 to eventCode,
        0 to eventName,
        0 to key,
        0 to name,
        1 to action,
        1 to eventValue,
        1 to fromFullType,
        1 to key2,
        1 to openType,
        1 to pageId,
        1 to param1,
        1 to params,
        1 to planStyle,
        1 to styleCode,
        1 to styleName,
        1 to subScribeStyle,
        1 to tag2,
        1 to themeName,
        1 to time,
        1 to timeParam,
        1 to timer,
        1 to value,
        2 to actionSource,
        2 to actionValue,
        2 to adEntrance,
        2 to adPlatform,
        2 to adPosition,
        2 to adType,
        2 to additional,
        2 to adid,
        2 to ads_pos_app,
        2 to buytype,
        2 to enter,
        2 to enterTypeCode,
        2 to entrance,
        2 to entrySource,
        2 to entryType,
        2 to error,
        2 to errorMessage,
        2 to error_code,
        2 to eventType,
        2 to experienceTime,
        2 to extraParam,
        2 to flowType,
        2 to from,
        2 to isVip,
        2 to isfirst,
        2 to label,
        2 to memberId,
        2 to mid,
        2 to midName,
        2 to mode,
        2 to old,
        2 to pageValue,
        2 to param2,
        2 to placementName,
        2 to position,
        2 to rationale,
        2 to realSubType,
        2 to tag3,
        2 to testGroup,
        3 to adId,
        3 to ad_type,
        3 to adsEntry,
        3 to by001,
        3 to campaign,
        3 to extra,
        3 to extraParams1,
        3 to param3,
        3 to placementValue,
        3 to realSubCountry,
        3 to shoot_switch_mode,
        3 to showTime,
        3 to slotId,
        3 to subscribeState,
        3 to subscribeStatusCode,
        3 to succeed,
        3 to tab,
        3 to tag4,
        3 to type,
        3 to user_group,
        4 to by002,
        4 to by005,
        4 to click,
        4 to entry,
        4 to entryPoint2,
        4 to errorMsg,
        4 to key4,
        4 to obj,
        4 to page,
        4 to pay_mode_p0702,
        4 to productId,
        4 to resId,
        4 to resourceBundleId,
        4 to scene,
        4 to sku,
        4 to skuValue,
        4 to subId,
        4 to themeId,
        4 to themeid,
        5 to adGroups,
        5 to by006,
        5 to contentSource,
        5 to offerId,
        5 to orderId,
        5 to resource,
        5 to resourceId,
        5 to resource_id,
        5 to result,
        5 to status,
        6 to duration,
        6 to remark,
        6 to zipper_record_tag
        )
        for ((slot, value) in named) {
            if (value == null) continue
            val text = value.toString()
            var i = slot
            while (i < values.size && values[i] != null) i++
            if (i == values.size) {
                i = 1
                while (i < values.size && values[i] != null) i++
            }
            if (i < values.size) values[i] = text
        }
    }

    /** The operation code, e.g. "c000_sub_cli". */
    val eventName: String get() = values[0] ?: ""
    val obj: String? get() = values[1]
    val entrance: String? get() = values[2]
    val tab: String? get() = values[3]
    val position: String? get() = values[4]
    val associatedObj: String? get() = values[5]
    val remark: String? get() = values[6]

    /** The event as the statistics record stores and uploads it. */
    fun toJson(): JSONObject = JSONObject().apply {
        put("optionCode", eventName)
        put("obj", obj ?: "")
        put("entrance", entrance ?: "")
        put("tab", tab ?: "")
        put("position", position ?: "")
        put("associatedObj", associatedObj ?: "")
        put("remark", remark ?: "")
    }

    override fun toString(): String = toJson().toString()
}
