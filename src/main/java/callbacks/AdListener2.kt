package callbacks

/**
 * 广告展示过程的回调（展示开始、关闭、点击、已展示），即 [ads2.AdListener2]。
 */
typealias AdListener2 = ads2.AdListener2
