/*
 * Holds no data; only toString tells it apart when printed.
 */
package app.ads.debug

/**
 * 测试信息流广告（Debug 广告源），只用于模拟加载结果。
 */
class DebugFeedAd {
    override fun toString(): String {
        return "DebugFeedAd(title='测试信息流广告')"
    }
}
