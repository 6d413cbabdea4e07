package app.stats

/**
 *  弹窗类型，
 */
enum class PromptType(val value: Int) {
    /** 默认弹窗 */
    DEFAULT(1),

    // 订阅成功弹窗
    SUBSCRIBE_SUCCESS(2),

    // 订阅挽留弹窗
    SHOW_ACCOUNT_RETENTION(3),

    // 广告弹窗
    LOAD_AD(4),

    /**
     * LOAD_AD_PRE uses 1000, well outside the 1 to 9 range of the others.
     */
    LOAD_AD_PRE(1000),

    // 广告熔断
    FUSING_AD(6),

    // 订阅关闭弹窗
    SUBSCRIBE_CLOSE(8),

    // 评分引导弹窗
    RATING_GUIDE(9)
}
