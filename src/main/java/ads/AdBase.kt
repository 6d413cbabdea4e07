/*
 * Subclasses may override destroy; the base version only nulls both references.
 */
package ads

/**
 * Facebook广告的包装基类：[loadListener] 接收加载结果，[callback] 接收展示后的事件。
 */
abstract class AdBase<L, C> {
    var loadListener: L? = null
    var callback: C? = null

    open fun destroy() {
        loadListener = null
        callback = null
    }
}
