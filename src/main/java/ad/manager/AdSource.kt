/*
 * Ad network codes; Mopub, Unity and UnKnown share value -1.
 */
package ad.manager

enum class AdSource(val value: Int) {
    Facebook(2),
    Admob(8),
    Mopub(-1),
    AppLovin(20),
    Unity(-1),

    //测试用
    Debug(300),

    /**
     * 未知，默认类型
     */
    UnKnown(-1)
}
